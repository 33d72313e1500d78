/*
 * Supplies a () -> Unit callback that does nothing when invoked.
 */
package be.garmevik.collectandgo.controllers.activities

internal object DeleteOrderNoOp : () -> Unit {
    override fun invoke() = Unit
}
