/*
 * Shows one of two alerts over the article detail sheet, chosen by whether the session has a
 * pickup point. Their buttons launch a selection activity from the sheet with SELECT_HOP or
 * SELECT_TIME_REQUEST, so the result comes back to the sheet's own result handling. Cancelling the
 * second alert stops the spinner and reloads the sheet's view instead.
 */
package be.garmevik.collectandgo.controllers.dialogs

import android.content.Intent

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.activities.PickupPointSelectionActivity
import be.garmevik.collectandgo.controllers.activities.TimeSlotSelectionActivity
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.session

import com.dalreza.framework.extensions.getString

// Product Detail AddToBasket

// Launch pickup point selection when none is set
class PickupPointOrTimeSlotPrompt(private val sheet: ArticleDetailBottomSheet): Function0<Unit> {
    /**
     * Reads session.pickupPointId on every call, not at construction, so one instance follows
     * later changes to the session.
     */
    override fun invoke() {
        // Only a null id counts as missing, and any non-null id leads to the time slot alert.
        if (session.pickupPointId == null)
            // Only the OK action is set here: it starts the picker with keep_assortment_state set
            // to true and no launch options.
            sheet.alertShow(
                bodyMsg = R.string.error_no_handoverpoint_selected.getString(),
                okClick =
                {
                    val intent = Intent(sheet.requireActivity(), PickupPointSelectionActivity::class.java)
                    intent.putExtra("keep_assortment_state", true)
                    sheet.startActivityForResult(intent, ArticleDetailBottomSheet.SELECT_HOP, null)
                })

        // Pickup point is set but there is no handover window: offer time slot selection
        else
            sheet.alertShow(
                titleMsg = R.string.label_add_to_basket_livestock_no_handover_window_title.getString(),
                bodyMsg = R.string.label_add_to_basket_livestock_no_handover_window_message.getString(),
                positiveText = R.string.label_add_to_basket_livestock_no_handover_window_pick.getString(),
                possitiveBtn =
                {
                    sheet.startActivityForResult(Intent(sheet.requireActivity(), TimeSlotSelectionActivity::class.java), ArticleDetailBottomSheet.SELECT_TIME_REQUEST, null)
                },
                negativeText = R.string.general_cancel.getString(),
                negativeBtn =
                {
                    sheet.stopSpinnerAndHideOverlay()
                    sheet.loadView()
                },
                )

    }
}
