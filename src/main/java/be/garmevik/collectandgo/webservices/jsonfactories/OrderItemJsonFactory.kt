package be.garmevik.collectandgo.webservices.jsonfactories

import be.garmevik.collectandgo.model.cart.OrderItem

/** Reads an order line of the cart ([OrderItem]), which has no generated adapter, through its @Json constructor. */
class OrderItemJsonFactory : ConstructorJsonFactory(OrderItem::class.java)
