/*
 * Appends a header built from a builder lambda to the adapter's items; a missing title throws
 * first.
 */
@file:JvmName("ListHeaderKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.header(block: ListHeader.Builder.() -> Unit) {
    itemsList.add(ListHeader.Builder().apply (block).build())
}
