/*
 * Switches the shopper's handover point from the pickup point selection screen. A spinner is shown
 * on the main thread, and the point is reserved through the authenticated service. Analytics and
 * the basket's stock-check and context data are then refreshed before UI work moves back to the
 * main thread. If the reservation reports products out of range, a follow-up screen is opened for
 * a result; otherwise the selection screen closes. Any failure hides the spinner, and a mealbox
 * stock failure also shows an alert.
 */
package be.garmevik.collectandgo.controllers.activities

import android.content.Intent
import be.garmevik.collectandgo.clock
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.exceptions.MealboxesNotInStockException
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.webservices.BasketControllerSync
import be.garmevik.collectandgo.wcsAuthenticatedService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The service and basket calls run on the caller's dispatcher; only spinner and screen work is
 * explicitly switched to Main.
 */
suspend fun PickupPointSelectionActivity.switchHandoverPoint(
    handoverPointBranchId: String,
    handoverPointName: String
) {
    //Show spinner
    withContext(Dispatchers.Main) {
        spinner.show(this@switchHandoverPoint)
    }

    //Prepare data
    try {
        // The response may be null, which the safe call below treats the same as having no
        // out-of-range products.
        val reserveHandoverPointResponse =
            wcsAuthenticatedService.selectPickupPoint(
                branchId = handoverPointBranchId
            )
        //Track analytics
        SessionAnalytics.pickupPointName = handoverPointName
        SessionAnalytics.pickupPointId = handoverPointBranchId
        CogoAnalytics.trackEvent(Event.PICKUPPOINT_SELECT)
        //Refresh the live stock check setting and the basket context
        BasketControllerSync.isLiveStockCheckSync()
        BasketControllerSync.loadBasketContextData()
        //Reset timer and hide dialog
        withContext(Dispatchers.Main) {
            clock.resetAlertFlagsAndTimer()
            spinner.hide()
            val productsNotInRange =
                reserveHandoverPointResponse?.productsNotInRange
            // Both a null list and an empty list take the else branch and close the screen.
            if (productsNotInRange != null && productsNotInRange.isNotEmpty()) {
                formerHopId = session.pickupPointId
                val productUnavailableIntent = Intent(
                    this@switchHandoverPoint,
                    ProductsNotInRangeActivity::class.java
                )
                productUnavailableIntent.putExtra(
                    "missing_products",
                    productsNotInRange
                )
                productUnavailableIntent.putExtra(
                    "handoverpoint_branchID",
                    handoverPointBranchId
                )
                // Request code 121 lets this activity's result handling recognise the reply from
                // the out-of-range screen.
                startActivityForResult(productUnavailableIntent, 121)
            } else {
                // The catalog is marked invalid unless keepState is set.
                session.catalogInvalidated = !keepState
                finish()
            }
        }
    } catch (exception: Exception) {
        // Every exception is logged; for anything other than a mealbox stock failure the spinner
        // is hidden and the screen stays open.
        exception.logException()

        withContext(Dispatchers.Main) {
            spinner.hide()
            if (exception is MealboxesNotInStockException) {
                showMealboxesAlert(exception.mealboxes, handoverPointBranchId)
            }
        }
    }
}
