/*
 * Adds a builder-style call that configures an AmendableBasket, builds it and appends it to the
 * adapter's item list.
 */
@file:JvmName("AmendableBasketKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

inline fun CogoListAdapter.amendableBasket(block: AmendableBasket.Builder.() -> Unit) {
    itemsList.add(AmendableBasket.Builder().apply(block).build())
}
