/*
 * Orders order items by shop, with nulls first; non-OrderItem elements throw ClassCastException.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.model.cart.OrderItem

import kotlin.comparisons.compareValues

class ShopComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T) = compareValues((o1 as OrderItem).shop, (o2 as OrderItem).shop)
}
