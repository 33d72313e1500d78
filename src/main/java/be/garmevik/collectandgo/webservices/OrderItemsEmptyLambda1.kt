/*
 * Declares a single stateless object that fits any () -> Unit callback and does nothing when
 * invoked.
 */
package be.garmevik.collectandgo.webservices

private object OrderItemsEmptyLambda1 : () -> Unit { override fun invoke() {} }
