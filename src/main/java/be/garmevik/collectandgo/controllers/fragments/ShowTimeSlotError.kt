/*
 * Ends a failed slot selection on the main thread by hiding the spinner and showing the default
 * error alert.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.alertShow
import com.dalreza.framework.extensions.getString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun showTimeSlotError(fragment: HandOverWindowFragment) {
	withContext(Dispatchers.Main) {
		fragment.spinner.hide()
		fragment.alertShow(
			bodyMsg = getString(R.string.error_default),
			isError = true
		)
	}
}
