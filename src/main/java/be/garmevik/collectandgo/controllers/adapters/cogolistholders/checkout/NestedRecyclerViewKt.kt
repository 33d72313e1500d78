/*
 * Adds a configured NestedRecycler row to this adapter's items; build throws when no LayoutManager
 * was set.
 */
@file:JvmName("NestedRecyclerViewKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.nestedRecycler(block: (NestedRecycler.Builder).() -> Unit) {
    this.itemsList.add(NestedRecycler.Builder().apply(block).build())
}
