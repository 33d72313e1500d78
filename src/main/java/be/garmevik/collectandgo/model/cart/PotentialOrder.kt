/*
 * Common shape of something that can become an Order: toOrder may return null, and every handover,
 * date, time and extend-attribute property is nullable.
 */
package be.garmevik.collectandgo.model.cart

import be.garmevik.collectandgo.model.orders.Order
import be.garmevik.collectandgo.model.orders.OrderExtendAttribute

interface PotentialOrder {
    fun toOrder(): Order?
    val handoverPoint: String?
    val portDate: String?
    val aortDate: String?
    val portTime: String?
    val aortTime: String?
    val handoverDate: String?
    val handoverTimeFrom: String?
    val handoverTimeTo: String?
    val orderExtendAttribute: List<OrderExtendAttribute>?
}
