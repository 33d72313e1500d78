/*
 * Confirms an order on the server, then records the placed order and analytics values in the
 * session, reloads basket data, and opens the confirmation screen. Network calls run in the
 * caller's coroutine context, while session, analytics and UI steps are switched onto the main
 * thread. The spinner is hidden on both the success and failure paths, and navigation or the error
 * alert happens only once it has closed.
 */
package be.garmevik.collectandgo.controllers.activities

import android.content.Intent
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.model.cart.ConfirmOrderBody
import be.garmevik.collectandgo.model.enums.ListType
import be.garmevik.collectandgo.model.events.ResetCatalogEvent
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.orders.OrderExtendAttribute
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.webservices.BasketControllerSync
import be.garmevik.collectandgo.webservices.ListsController
import be.garmevik.collectandgo.wcsAuthenticatedService
import com.dalreza.framework.extensions.getString
import com.talvino.framework.busmodule.Bus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Starts the WCS checkout confirmation process
 */
suspend fun CheckoutActivity.confirmCheckout(orderId: String, orderExtendAttributes: ArrayList<OrderExtendAttribute>?, spinner: CogoSpinnerDialog) {
    try {
        // Read before any server call, so the date passed to ConfirmActivity is the one held
        // before confirmation.
        val aortDate = session.aortDate

        val confirmOrderBody = ConfirmOrderBody(orderId, orderExtendAttributes, orderComments = comment, orderPhoneNumber = phoneNumber)

        wcsAuthenticatedService.confirmOrder(confirmOrderBody)
        ListsController.refreshList(ListType.LASTORDER)

        withContext(Dispatchers.Main) {
            session.orderedItems = session.cart
            SessionAnalytics.analyticsFullDate = session.handoverDate?.fullDate.toString()
            SessionAnalytics.analyticsDaysTillPickup = session.handoverDate?.daysTillPickup
            SessionAnalytics.analyticsBasketHandoverSlot = session.basketHandoverSlot.toString()
            session.isNewCartSelected = false

            session.comments.clear()

            session.catalogInvalidated = true
        }

        BasketControllerSync.loadBasketContextData(true)
        DeliveryInfo.clear()

        withContext(Dispatchers.Main) {
            spinner.hide {
                Bus.post(ResetCatalogEvent())
                // With both flags, an existing ConfirmActivity in the task has the activities
                // above it removed and receives this intent instead of being recreated.
                Intent(this@confirmCheckout, ConfirmActivity::class.java).let {
                    it.putExtra("orderId", orderId)

                    if (aortDate != null) {
                        it.putExtra("aortDate", aortDate.date)
                    }

                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(it)
                }

                // Finishing after the start removes checkout from the back stack.
                finish()
            }
        }

    } catch (e: Exception) {

        // An exception from any step above ends up here, so the activity stays open and shows the
        // failure alert.
        e.logException()

        withContext(Dispatchers.Main) {
            spinner.hide {
                alertShow(bodyMsg = R.string.error_checkout_failed.getString(), isCancelable = true)
            }
        }
    }
}
