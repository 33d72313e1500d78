/*
 * Appends one category header row, set up by running the block on a fresh builder, to the end of
 * the adapter's item list.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.categoryHeader(block: BasketCategoryHeader.Builder.() -> Unit) {
    this.itemsList.add(BasketCategoryHeader.Builder().apply(block).build())
}
