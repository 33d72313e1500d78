/*
 * Appends a header row for the given shop to the end of the adapter's item list.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.model.enums.Shop

fun CogoListAdapter.shopHeader(shop: Shop) {
    this.itemsList.add(
        BasketShopHeader(shop)
    )
}
