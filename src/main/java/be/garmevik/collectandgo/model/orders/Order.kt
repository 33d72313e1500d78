/*
 * Describes an order whose backend fields hold dates as yyyyMMdd strings and times as digit
 * strings that start with the hour, and turns them into display text, hour-precision Date values
 * and amendability flags. It also provides three suspend operations that call the authenticated
 * web service: reopen the order as the active cart, cancel it and confirm it. Reopening and
 * cancelling also record analytics, reload the shared basket context and then update main-thread
 * state: a bus event for reopening, and the clock reset plus a refreshed order history for
 * cancelling.
 */
package be.garmevik.collectandgo.model.orders

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.clock
import be.garmevik.collectandgo.extensions.getHourForLanguage
import be.garmevik.collectandgo.extensions.getToFullDateText
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Interaction
import be.garmevik.collectandgo.model.analytics.InteractionDetail
import be.garmevik.collectandgo.model.cart.ConfirmOrderBody
import be.garmevik.collectandgo.model.events.ResetCatalogEvent
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.webservices.BasketControllerSync
import be.garmevik.collectandgo.wcsAuthenticatedService
import com.talvino.framework.busmodule.Bus
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.toDateFrom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

interface Order : Orderable {

    val handoverTimeTo: String
    val handoverTimeFrom: String
    val handoverDate: String
    val handoverPoint: String
    val portDate: String
    val aortDate: String
    val aortTime: String
    val portTime: String
    val xHandoverServiceId: String?
    val isAmendable: String
    val orderExtendAttribute: List<OrderExtendAttribute>?
    val xZipCode: String?
    val xCity: String?
    val xAddressLine3: String?
    val xAddressLine2: String?
    val xAddressLine1: String?

    val addressLine: String
        get() {
            return if (isHomeDelivery) {
                var a = "${xAddressLine3?.toLowerCase()?.capitalize()} $xAddressLine1"

                if (xAddressLine2?.isBlank() == false) {
                    a = "$a ${R.string.general_address_post_box.getString()} $xAddressLine2"
                }

                a = "$a $xZipCode ($xCity)"
                a
            } else {
                handoverPoint.toUpperCase()
            }
        }

    /**
     * aortTime needs at least four characters; for example "1430" is shown as "14:30" followed by
     * the language's hour suffix.
     */
    val aortAsText: String
        get() = "${aortDate.toDateFrom("yyyyMMdd")?.getToFullDateText()} | " +
                "${aortTime.substring(0..1)}:${aortTime.substring(2..3)}${getHourForLanguage()}"

    /**
     * Only the hour is used, so a time of "1430" gives 14:00 on that day; the result is null when
     * the joined string can't be parsed.
     */
    val aortEndTime: Date?
        get() = (aortDate + aortTime.substring(0..1)).toDateFrom("yyyyMMddHH")

    /**
     * Only the first two characters of portTime are shown, so minutes are left out.
     */
    val portAsText: String
        get() = "${portDate.toDateFrom("yyyyMMdd")?.getToFullDateText()} | " +
                "${portTime.substring(0..1)}${getHourForLanguage()}"

    val handoverAppointmentText: String
        get() = handoverDate.toDateFrom("yyyyMMdd")?.getToFullDateText() + " | " +
                "${handoverTimeFrom.substring(0..1)}${getHourForLanguage()} - " +
                "${handoverTimeTo.substring(0..1)}${getHourForLanguage()}"

    val handoverEndTime: Date?
        get() = (handoverDate + handoverTimeTo.substring(0..1)).toDateFrom("yyyyMMddHH")

    /**
     * Each side of the pair holds epoch milliseconds at the start of that hour on handoverDate, or
     * null if parsing fails.
     */
    val handoverWindowInMillis: Pair<Long?, Long?>
        get() = Pair(getDateAndTimeInMillis(handoverTimeFrom), getDateAndTimeInMillis(handoverTimeTo))

    /**
     * time must have at least two characters, or substring throws.
     */
    fun getDateAndTimeInMillis(time: String) =
        (handoverDate + time.substring(0..1)).toDateFrom("yyyyMMddHH")?.time

    /**
     * The status has to be Amendable or Pending and the isAmendable string has to read as "true",
     * ignoring case; any other value counts as false.
     */
    val isAmmendable: Boolean
        get() = (orderStatus == OrderStatus.Amendable ||
                orderStatus == OrderStatus.Pending) &&
                isAmendable.toBoolean()

    val isAmmendableText: String
        get() = if (isAmmendable) R.string.label_order_is_amendable_til.getString()
            .replace("||CUT_OFF||", aortAsText)
        else
            R.string.label_order_not_amendable.getString()

    /**
     * A null end time counts as not passed.
     */
    val isAortPassed: Boolean
        get() = aortEndTime?.before(Date()) == true

    val isHomeDelivery: Boolean
        get() = xHandoverServiceId == "HOMEDELIVERYNEXTDAY"

    /**
     * Also open while the handover's end hour is still in the future; a null end time counts as
     * closed.
     */
    val isOpen: Boolean
        get() = isAmmendable || handoverEndTime?.after(Date()) ?: false

    /**
     * Reopens the Order <p></p>
     * **Long running operation**: runs on the IO dispatcher
     *
     * @return true, if the order was successfully reopened
     */
    suspend fun selectAsActiveCart(): Boolean = suspendCoroutine { continuation ->
        GlobalScope.launch(Dispatchers.IO) {
            // Any exception, from the service, the basket reload or the bus post, resumes with
            // false, so callers never see the error itself.
            try {
                wcsAuthenticatedService.amendReservation(orderId)
                SessionAnalytics.analyticsInterActionName = Interaction.AMEND_RESERVATION.interactionName
                CogoAnalytics.trackEvent(Event.INTERACTION)
                // Load the updated basket data for the order
                BasketControllerSync.loadBasketContextData(true)
                // The reset event is posted on the main dispatcher.
                withContext(Dispatchers.Main) {
                    Bus.post(ResetCatalogEvent())
                }
                continuation.resume(true)
            } catch (error: Exception) {
                continuation.resume(false)
            }
        }
    }

    /**
     * Cancels the specific order
     * ***Will still display as an open order alternative in the orderhistory when the hour endtime has not passed yet***
     * **Long running operation:** runs on the IO dispatcher <p></p>
     * */
     @Throws(Exception::class)
     suspend fun cancelOrderSuspend() = withContext(Dispatchers.IO) {
         // Analytics are tracked before the amendable check, so the event is recorded even when
         // the cancel is refused.
         SessionAnalytics.analyticsInterActionName = Interaction.CANCEL_RESERVATION.interactionName
         SessionAnalytics.analyticsInterActionDetail1 = InteractionDetail.CANCEL_RESERVATION_CONFIRMATION_CLICK.interactionName
         CogoAnalytics.trackEvent(Event.INTERACTION_WITH_DETAIL)
        // error() throws IllegalStateException, so nothing is sent to the service for a
        // non-amendable order.
        if (!this@Order.isAmmendable)
            error("An unammendable order can not be cancelled")
         try {
             // If the cancel or the basket reload fails, the clock reset and the history refresh
             // are skipped.
             wcsAuthenticatedService.cancelReservation(this@Order.orderId)
             BasketControllerSync.loadBasketContextData(true)
         } catch (error: Exception) {
             // A failed cancel is logged and passed on to the caller.
             error.logException()
             throw error
         }
        withContext(Dispatchers.Main) {
            // The alert flags and timer are reset on the main dispatcher after a cancel has gone
            // through.
            clock.resetAlertFlagsAndTimer()
        }
        // Refresh the order history after the cancellation
        session.orderHistory = wcsAuthenticatedService.getOrderHistory()
    }


    /**
     * Confirms the order on the backend <p></p>
     * **Long running operation**: runs on the IO dispatcher
     *
     * @return true if the order was successfully confirmed
     */
    suspend fun confirmOrder(): Boolean = suspendCoroutine { continuation ->
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // A null orderExtendAttribute throws at the !! and is caught below, so the result
                // is false.
                wcsAuthenticatedService.confirmOrder(
                    ConfirmOrderBody(
                        orderId,
                        orderExtendAttribute!!
                    )
                )
                continuation.resume(true)
            } catch (exception: Exception) {
                continuation.resume(false)
            }
        }
    }
}
