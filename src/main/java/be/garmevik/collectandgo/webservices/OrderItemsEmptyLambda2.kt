/*
 * Declares a second stateless object that fits any () -> Unit callback, whose invoke also does
 * nothing.
 */
package be.garmevik.collectandgo.webservices

private object OrderItemsEmptyLambda2 : () -> Unit { override fun invoke() {} }
