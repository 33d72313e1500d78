/*
 * Fetches a pickup point's details and shows them in a bottom sheet on the main thread. When the
 * sheet's callback runs, the activity returns to time slot selection if the order is amendable;
 * otherwise it just finishes. load must be called from a coroutine, and any exception thrown by
 * fetchDetails passes straight to its caller.
 */
package be.garmevik.collectandgo.controllers.activities

import android.content.Intent

import be.garmevik.collectandgo.controllers.dialogs.PickupPointDetailsBottomSheet
import be.garmevik.collectandgo.model.pickuppoints.PickupPoint
import be.garmevik.collectandgo.session

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PickupPointDetailsLoader(
        private val activity: PickupPointSelectionActivity,
        private val pickupPoint: PickupPoint,
        private val showDistance: Boolean
) {
    suspend fun load() {
        val details = pickupPoint.fetchDetails()
        // The dialog is built and shown on the main thread because fragment transactions need it.
        withContext(Dispatchers.Main) {
            val dialog = PickupPointDetailsBottomSheet.instance(
                    showDistance,
                    pickupPoint,
                    details,
                    activity.keepState
            )
            dialog.show(activity.supportFragmentManager) {
                // Back to time slot selection for an amendable order, otherwise just close
                if (session.cartBasketModel?.isAmendableOrder() == true) {
                    // Together, CLEAR_TOP and SINGLE_TOP reuse an existing time slot screen in the
                    // back stack and drop the activities above it.
                    val intent = Intent(activity, TimeSlotSelectionActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    }
                    activity.startActivity(intent, null)
                    activity.finish()
                } else {
                    activity.finish()
                }
            }
        }
    }
}
