/*
 * Wraps one order item and a nullable catalog id into an AddOrdersBody.
 */
@file:JvmName("OrderItemBodyKt")

package be.garmevik.collectandgo.model.cart

fun OrderItemBody.toBody(catalogId:String?): AddOrdersBody {
    return AddOrdersBody(catalogId, listOf(this))
}
