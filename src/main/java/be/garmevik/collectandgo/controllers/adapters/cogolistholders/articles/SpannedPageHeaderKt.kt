/*
 * Adds a DSL that configures a SpannedPageHeader builder and appends the result to the adapter's
 * items list.
 */
@file:JvmName("SpannedPageHeaderKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.spannedPageHeader(block: SpannedPageHeader.Builder.() -> Unit) {
    itemsList.add(SpannedPageHeader.Builder().apply(block = block).build())
}
