/*
 * Row data carrying the shop for a shop header row.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket

import be.garmevik.collectandgo.model.enums.Shop

data class BasketShopHeader(
    val shop: Shop
)
