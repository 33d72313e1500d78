/*
 * Finishes a time-slot choice: resets the clock's alert flags and timer, marks the catalog stale,
 * then passes the selection to the fragment once the spinner is hidden.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.clock
import be.garmevik.collectandgo.model.handoverwindows.HandoverDate
import be.garmevik.collectandgo.model.handoverwindows.HandoverWindow
import be.garmevik.collectandgo.session
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun applyTimeSlotSelection(
	fragment: HandOverWindowFragment,
	selectedDay: HandoverDate,
	pickupPointId: String,
	selectedTimeslot: HandoverWindow,
	checkout: Boolean
) {
	// Clock, session and spinner are touched on the main thread, whatever dispatcher the caller
	// uses.
	withContext(Dispatchers.Main) {
		clock.resetAlertFlagsAndTimer()
		session.catalogInvalidated = true
		// Selecting shows the same spinner again, so it waits until this one is gone.
		fragment.spinner.hide { fragment.selectTimeSlot(selectedDay, pickupPointId, selectedTimeslot, checkout = checkout) }
	}
}
