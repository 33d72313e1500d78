/*
 * Confirms an order through the authenticated service, sending its id and extended attributes;
 * must be called from a coroutine.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.model.cart.ConfirmOrderBody
import be.garmevik.collectandgo.model.orders.Order
import be.garmevik.collectandgo.wcsAuthenticatedService

internal suspend fun confirmNewCartOrder(order: Order) {
    // A null attribute list is sent as an empty list.
    val extendAttributes = order.orderExtendAttribute ?: listOf()
    val confirmOrderBody = ConfirmOrderBody(order.orderId, extendAttributes)
    wcsAuthenticatedService.confirmOrder(confirmOrderBody)
}
