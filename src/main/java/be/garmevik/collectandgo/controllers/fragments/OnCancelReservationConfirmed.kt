/*
 * Runs the cancellation on the IO dispatcher in GlobalScope, so it is not tied to the fragment's
 * lifecycle.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.content.DialogInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal fun onCancelReservationConfirmed(fragment: HandOverWindowFragment, dialog: DialogInterface) {
	GlobalScope.launch(Dispatchers.IO) {
		cancelReservationAndFinish(fragment)
	}
}
