package be.garmevik.collectandgo.model.cart

import be.garmevik.collectandgo.model.enums.Shop

/**
 * Shops appear in the order Shop.values() declares, each at most once, and only if some item
 * belongs to it. An empty cart yields an empty list.
 */
val Cart.shops: List<Shop> get() = buildList {
    for (shop in Shop.values()) {
        if (items.any { it.shop == shop }) add(shop)
    }
}

/**
 * True only when the cart holds both BioPlanet and Garmevik items.
 */
val Cart.isMixed: Boolean get() = hasBioProducts && hasGarmevikProducts

/**
 * Compares shop codes rather than enum identity.
 */
val Cart.hasBioProducts: Boolean get() = items.any { it.shop.code == Shop.BioPlanet.code }

val Cart.hasGarmevikProducts: Boolean get() = items.any { it.shop.code == Shop.Garmevik.code }

val Cart.hasItems: Boolean get() = items.size > 0
