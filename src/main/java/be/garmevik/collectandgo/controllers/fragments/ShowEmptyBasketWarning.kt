package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.model.handoverwindows.HandoverWindow
import com.dalreza.framework.extensions.getString

/**
 * Warns that picking this slot empties the basket; the positive button runs
 * NoOpDialogClickListener, and the slot argument goes unused.
 */
internal fun showEmptyBasketWarning(
	fragment: HandOverWindowFragment,
	selectedTimeslot: HandoverWindow
) {
	fragment.alertShow(
		bodyMsg = getString(R.string.label_warning_will_empty_basket),
		positiveText = getString(R.string.label_reservation_details_empty_basket),
		possitiveBtn = NoOpDialogClickListener
	)
}
