/*
 * Declares a file-private function object whose invocation does nothing.
 */
package be.garmevik.collectandgo.webservices

private object UpdateOrderItemsNoOp1 : () -> Unit{
    override fun invoke() {}
}
