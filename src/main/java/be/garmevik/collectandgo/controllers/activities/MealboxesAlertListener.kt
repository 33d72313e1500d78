/*
 * Acts as a dialog callback that closes the pickup point selection screen and opens time slot
 * selection for the given brand.
 */
package be.garmevik.collectandgo.controllers.activities

import android.content.DialogInterface
import android.content.Intent

class MealboxesAlertListener(private val activity: PickupPointSelectionActivity, private val brandId: String): (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        activity.finish()
        val intent = Intent(activity, TimeSlotSelectionActivity::class.java)
        // The brand id travels under the extra key hopId.
        intent.putExtra("hopId", brandId)
        activity.startActivityForResult(intent, PickupPointSelectionActivity.SELECT_TIME_SLOT, null)
    }
}
