/*
 * Adapter builders that each append one marker header item to itemsList, either favourites or
 * promotions.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.checkoutFavHeader() {
    itemsList += CheckoutFavHeader()
}

fun CogoListAdapter.checkoutPromoHeader() {
    itemsList += CheckoutPromoHeader()
}
