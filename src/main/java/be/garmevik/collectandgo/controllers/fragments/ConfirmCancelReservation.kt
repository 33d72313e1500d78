package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.model.handoverwindows.HandoverWindow
import com.dalreza.framework.extensions.getString

/**
 * Asks before cancelling; only the positive button starts cancellation, and the negative runs
 * cancelReservationDismissed.
 */
internal fun confirmCancelReservation(
	fragment: HandOverWindowFragment,
	selectedTimeslot: HandoverWindow
) {
	fragment.alertShow(
		title = getString(R.string.general_warning),
		message = getString(R.string.label_warning_will_cancel_reservation),
		negativeButtonLabel = getString(R.string.general_cancel),
		negativeButtonAction = cancelReservationDismissed,
		positiveButtonLabel = getString(R.string.label_reservation_details_cancel),
		positiveButtonAction = { dialog -> onCancelReservationConfirmed(fragment, dialog) }
	)
}
