/*
 * Switches to a suggested pickup point or delivery area from a screen that never shows a layout of
 * its own. loadView reads the point id from the intent and shows a spinner. It then selects the
 * point on the server and reloads the basket away from the main thread, opens time slot selection
 * for the same id and closes itself. On any failure it logs, hides the spinner and shows the
 * default error alert, finishing when the user confirms it.
 */
package be.garmevik.collectandgo.controllers.activities

import android.content.Intent
import be.garmevik.collectandgo.CogoApplication
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsAuthenticatedService
import be.garmevik.collectandgo.webservices.BasketControllerSync
import com.dalreza.framework.extensions.getString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Takes the suggested option once the products not in range are removed: the pickup point (or
 * home delivery area) given in [HOP_ID] is selected, then the time slots of that point are shown.
 */
class SwitchPickupPointSuggestedOptionActivity : CogoActivity() {

    override val screen: Nothing? = null

    /** No screen of its own: it shows the spinner over the screen that started it. */
    override val layout: Int? = null

    private val spinner by lazy { CogoSpinnerDialog() }

    override fun loadView() {
        // Without a HOP_ID extra the activity closes at once and shows nothing.
        val hopId = intent.getStringExtra(HOP_ID) ?: return finish()
        spinner.show(this)
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Both network steps run on the IO dispatcher; the coroutine resumes on the main
                // thread to touch the spinner and start activities.
                withContext(Dispatchers.IO) {
                    // HOME_DELIVERY true goes through the demo service with the fixed handover id
                    // HOMEDELIVERYNEXTDAY; otherwise the point is selected within the session's
                    // catalog.
                    if (intent.getBooleanExtra(HOME_DELIVERY, false))
                        CogoApplication.wcsAuthenticatedServiceDemo.selectPickupPoint(branchId = hopId, handoverServiceId = "HOMEDELIVERYNEXTDAY")
                    else wcsAuthenticatedService.selectPickupPoint(session.catalogId, hopId)
                    // Reloaded inside the same block and before time slots open, so a reload
                    // failure also takes the error path.
                    BasketControllerSync.loadBasketContextData()
                }
                spinner.hide()
                // The same id is passed on, so the time slot screen works on the point just
                // selected.
                startActivity(Intent(this@SwitchPickupPointSuggestedOptionActivity, TimeSlotSelectionActivity::class.java)
                    .putExtra(TimeSlotSelectionActivity.HOP_ID, hopId))
                // Finishes only after starting the next screen, so this activity leaves the back
                // stack.
                finish()
            } catch (e: Exception) {
                e.logException()
                spinner.hide()
                // The alert's OK finishes the activity; the selection is not retried.
                alertShow(bodyMsg = R.string.error_default.getString(), okClick = { finish() })
            }
        }
    }

    override fun loadListeners() {}

    override fun localize() {}

    companion object {
        const val FROM_REMOVE_ITEMS = "fromRemoveItems"
        const val ORDER_ID = "orderId"
        /**
         * Key of the required string extra: the id of the point to select.
         */
        const val HOP_ID = "hopId"
        const val HOME_DELIVERY = "homeDelivery"
    }
}
