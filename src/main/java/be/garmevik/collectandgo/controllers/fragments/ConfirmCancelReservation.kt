/*
 * Shows a warning dialog before a reservation is cancelled. Its confirm button passes the fragment
 * and the dialog to onCancelReservationConfirmed.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.model.handoverwindows.HandoverWindow
import com.dalreza.framework.extensions.getString

/**
 * Asks before cancelling; only the positive button starts cancellation, and the negative runs
 * NoOpDialogClickListener.
 */
internal fun confirmCancelReservation(
	fragment: HandOverWindowFragment,
	selectedTimeslot: HandoverWindow
) {
	// Inside the positive-button lambda, this is the dialog itself, passed on as the
	// DialogInterface argument.
	fragment.alertShow(
		titleMsg = getString(R.string.general_warning),
		bodyMsg = getString(R.string.label_warning_will_cancel_reservation),
		negativeText = getString(R.string.general_cancel),
		negativeBtn = NoOpDialogClickListener,
		positiveText = getString(R.string.label_reservation_details_cancel),
		possitiveBtn = { onCancelReservationConfirmed(fragment, this) }
	)
}
