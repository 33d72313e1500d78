/*
 * Builds a header from the caller's block and appends it to the adapter's item list; builder
 * exceptions propagate.
 */
@file:JvmName("HeaderWithSortingKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.headerWithSorting(block: HeaderWithSorting.Builder.() -> Unit) {
    itemsList.apply {
        add(HeaderWithSorting.Builder().apply(block).build())
    }
}
