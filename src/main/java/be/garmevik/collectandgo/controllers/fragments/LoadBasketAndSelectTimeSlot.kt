/*
 * Shows the spinner, reloads basket context data and applies the chosen slot. Any exception is
 * logged and shown as an error alert instead.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.model.handoverwindows.HandoverDate
import be.garmevik.collectandgo.model.handoverwindows.HandoverWindow
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.webservices.BasketControllerSync

internal suspend fun loadBasketAndSelectTimeSlot(
	fragment: HandOverWindowFragment,
	selectedDay: HandoverDate,
	pickupPointId: String,
	selectedTimeslot: HandoverWindow,
	checkout: Boolean
) {
	fragment.spinner.show(fragment.requireActivity())
	try {
		BasketControllerSync.loadBasketContextData()

		// Runs inside the try, so failures here also reach the catch.
		applyTimeSlotSelection(fragment, selectedDay, pickupPointId, selectedTimeslot, checkout)
	} catch (e: Exception) {
		e.logException()
		// This also hides the spinner shown above, so it does not linger after a failure.
		showTimeSlotError(fragment)
	}
}
