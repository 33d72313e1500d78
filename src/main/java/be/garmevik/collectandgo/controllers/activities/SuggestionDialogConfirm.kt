/*
 * Dialog callback that starts the time slot selection screen for a result. The intent's extras are
 * set up by SuggestionIntentExtra, which is built from this handler.
 */
package be.garmevik.collectandgo.controllers.activities

import android.content.DialogInterface
import android.content.Intent

class SuggestionDialogConfirm(val activity: PickupPointSelectionActivity, override val brandId: String) :
    (DialogInterface) -> Unit, SuggestionClickHandler {
    override fun invoke(it: DialogInterface) {
        activity.startActivityForResult(Intent(activity, TimeSlotSelectionActivity::class.java).apply(
            SuggestionIntentExtra(this)),
            123)
    }
}
