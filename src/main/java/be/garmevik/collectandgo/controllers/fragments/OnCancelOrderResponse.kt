/*
 * Captures the handler and the chosen slot at creation, so the later callback reaches the
 * handler's fragment with that same slot.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.model.handoverwindows.HandoverWindow

/**
 * Run by the cart validation when the new slot needs the current reservation cancelled: asks the
 * user to confirm the cancellation.
 */
internal class OnCancelOrderResponse(
    private val handler: TimeslotSelectionHandler,
    private val selectedTimeslot: HandoverWindow
) : () -> Unit {
    override fun invoke() = confirmCancelReservation(handler.fragment, selectedTimeslot)
}
