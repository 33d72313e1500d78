/*
 * Gives access to the list of order items that an order type carries.
 */
package be.garmevik.collectandgo.model.orders

import be.garmevik.collectandgo.model.cart.OrderItem

interface OrderDetails {
	val orderItems: List<OrderItem>
}
