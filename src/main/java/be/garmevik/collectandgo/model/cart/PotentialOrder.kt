package be.garmevik.collectandgo.model.cart

import be.garmevik.collectandgo.model.orders.Order
import be.garmevik.collectandgo.model.orders.OrderExtendAttribute

/**
 * Something that can become an Order and exposes the handover, Port and Aort date and time
 * strings, plus extended attributes.
 */
interface PotentialOrder {
    fun toOrder(): Order
    fun getHandoverPoint(): String
    fun getPortDate(): String
    fun getAortDate(): String
    fun getPortTime(): String
    fun getAortTime(): String
    fun getHandoverDate(): String
    fun getHandoverTimeFrom(): String
    fun getHandoverTimeTo(): String
    fun getOrderExtendAttribute(): List<OrderExtendAttribute>
}
