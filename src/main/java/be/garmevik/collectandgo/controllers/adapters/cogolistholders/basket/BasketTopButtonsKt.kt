/*
 * Appends one top-buttons row, set up by running the block on a fresh builder, to the adapter's
 * item list.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.basketTopButtons(block: BasketTopButtons.Builder.() -> Unit) {
    this.itemsList.add(BasketTopButtons.Builder().apply(block).build())
}
