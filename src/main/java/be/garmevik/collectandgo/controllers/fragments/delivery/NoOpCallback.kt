/*
 * Callback that does nothing, for places that require a () -> Unit.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

object NoOpCallback : () -> Unit {
    override fun invoke() = Unit
}
