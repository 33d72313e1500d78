/*
 * Keeps the handler and the chosen slot until the callback runs; the warning is then shown on the
 * handler's fragment for that slot.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.model.handoverwindows.HandoverWindow

/**
 * Run by the cart validation when the new slot empties the basket: shows the empty-basket warning.
 */
internal class OnEmptyBasketResponse(
    private val handler: TimeslotSelectionHandler,
    private val selectedTimeslot: HandoverWindow
) : () -> Unit {
    override fun invoke() = showEmptyBasketWarning(handler.fragment, selectedTimeslot)
}
