/*
 * Cancels the basket's reservation, resets clock alerts, reloads basket context data, and closes
 * the activity with RESULT_OK.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.app.Activity
import android.content.Intent
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsAuthenticatedService
import be.garmevik.collectandgo.webservices.BasketControllerSync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun cancelReservationAndFinish(fragment: HandOverWindowFragment) {
	try {
		// With no basket or order id, no cancel call is made, but the later steps still run.
		session.cartBasketModel?.orderId?.let { orderId ->
			wcsAuthenticatedService.cancelReservation(orderId)
		}
		withContext(Dispatchers.Main) {
			resetClockAlerts()
		}
		// An exception anywhere skips every later step, so the activity stays open.
		BasketControllerSync.loadBasketContextData(true)
		fragment.requireActivity().setResult(Activity.RESULT_OK, Intent())
		fragment.requireActivity().finish()
	} catch (e: Exception) {
		// failures are silently ignored
	}
}
