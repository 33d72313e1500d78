/*
 * Shows the order confirmation screen after checkout. On load it fetches the order's details on an
 * IO coroutine, then on the main thread builds one recycler list of rows: confirmation, handover
 * appointment, contact details, amendment, totals and other reservations. The order id and the
 * amend deadline come from the launching intent under the companion keys, and the deadline decides
 * whether the amend section offers a button. A spinner covers the fetch and is hidden whether it
 * succeeded or failed; a failed fetch is only logged and leaves the list empty.
 */
package be.garmevik.collectandgo.controllers.activities

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.TotalPriceLayout
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout.confirmationHolder
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.DeliveryMode
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.divider
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.headerWithTextButton
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.item
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.total
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.extensions.addDeliveryInfo
import be.garmevik.collectandgo.extensions.addTotalPriceItems
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.extensions.cogoApiBoolean
import be.garmevik.collectandgo.extensions.fullNumber
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Interaction
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.orders.OrderDetailsDTO
import be.garmevik.collectandgo.prefs
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.wcsAuthenticatedService
import be.garmevik.collectandgo.webservices.BasketControllerSync
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.isNotNullOrEmpty
import com.dalreza.framework.extensions.putInAgenda
import java.util.Date
import kotlinx.android.synthetic.main.activity_confirm.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.sdk25.coroutines.onClick

class ConfirmActivity : CogoActivity() {

    companion object {
        /**
         * Intent extra keys: the order id is read as a String and the amend deadline as a
         * serialized Date.
         */
        const val ORDERID = "orderId"
        const val AORTDATE = "aortDate"
    }

    override val screen = Screen.CHECKOUT_CONFIRMATION
    override val layout = R.layout.activity_confirm
    override val startEnterAnim = R.anim.slide_in_right
    override val startExitAnim = R.anim.slide_out_left
    override val finishEnterAnim = R.anim.slide_in_left
    override val finishExitAnim = R.anim.slide_out_right

    /**
     * Resolved on first access, which is the getOrderDetails call inside the coroutine's try
     * block, so a missing extra is caught and logged there rather than crashing.
     */
    val orderId by lazy { intent.getStringExtra(ORDERID) ?: throw IllegalArgumentException("OrderId cannot be null") }
    /**
     * Read once and compared with the current time by isAmendable, both while building the list
     * and again when the amend button is tapped.
     */
    val aortDate by lazy { intent.getSerializableExtra(AORTDATE) as Date }

    override fun localize() = Unit

    /**
     * Starts the details fetch and wires the close button; the list itself is only filled later by
     * setInfo.
     */
    override fun loadView() {
        // The user may now be asked to rate their experience
        prefs.possibleToRate = true

        // Shown before the coroutine starts and hidden at its end, so it covers the whole fetch.
        val spinnerDialog = CogoSpinnerDialog().show(this)

        findViewById<TextView>(R.id.toolbar_title).run {
            text = R.string.label_checkout_header_confirmation.getString()
        }

        // The network call runs on the IO dispatcher; every view change is switched back to Main,
        // because views may only be touched on the UI thread.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val details = wcsAuthenticatedService.getOrderDetails(orderId)

                withContext(Dispatchers.Main) {
                    // For home delivery the primary contact address is passed on as the agenda
                    // location; otherwise setInfo gets null and falls back to the order's handover
                    // point.
                    if (session.isHomeDelivery)
                        setInfo(details, session.contactInfo?.addressOfPrimary)
                    else
                        setInfo(details)
                }

            } catch (ex: Exception) {
                // Catches failures from both the fetch and the list building in setInfo; the
                // screen then stays without rows.
                ex.logException()
            }

            // Sits outside the try, so the spinner is hidden on success and on failure alike.
            withContext(Dispatchers.Main) {
                spinnerDialog.hide()
            }
        }

        btn_close_confirm.onClick {
            finish()
        }
    }

    override fun loadListeners() = Unit

    override fun onResume() {
        super.onResume()

        // Tracked on every resume, so coming back to this screen records the event again.
        CogoAnalytics.trackEvent(Event.CHECKOUT_CONFIRMATION)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Detaches the adapter so the list no longer references it once the activity is destroyed.
        rv_confirmation.adapter = null
    }

    /**
     * Adds rows to a fresh adapter in display order and attaches the adapter only at the end;
     * addressLine only serves as the home delivery agenda location.
     */
    private fun setInfo(order: OrderDetailsDTO, addressLine: String? = null) {
        rv_confirmation.layoutManager = LinearLayoutManager(rv_confirmation.context)

        val adapter = CogoListAdapter()

        adapter.confirmationHolder {
            title = R.string.label_checkout_confirmation_received.getString()
            reservationNumber = orderId
            message = "${R.string.label_checkout_confirmation_thanks.getString()} \n${R.string.label_checkout_confirmation_sent.getString()}"
            email = SessionAnalytics.userEmail
        }

        if (session.isHomeDelivery) {
            adapter.headerWithTextButton {
                title = R.string.label_checkout_review_header_appointment_home_delivery.getString()
                btn = R.string.label_checkout_confirmation_add_to_agenda.getString()
                deliveryMode = DeliveryMode.HomeDelivery

                onButtonClicked {
                    // The handover window is destructured into nullable start and end times; the
                    // calendar entry is created only when both are present, otherwise the tap does
                    // nothing.
                    val (startMillis, endMillis) = order.handoverWindowInMillis

                    if ( startMillis != null &&  endMillis != null ) {
                        putInAgenda(
                                this@ConfirmActivity,
                                R.string.label_checkout_confirmation_agenda_delivery_event_title.getString(),
                                addressLine ?: order.handoverPoint,
                                startMillis,
                                endMillis
                        )

                        SessionAnalytics.analyticsInterActionName = Interaction.SEND_TO_AGENDA.interactionName
                        CogoAnalytics.trackEvent(Event.INTERACTION)
                    }
                }
            }

            adapter.item {
                title = R.string.label_delivery_address_detail_title.getString()
                isTappable = false
                info = order.addressLine
                // The floor note row text appears only when the order is flagged as being on a
                // floor.
                bottomInfo = if (order.isFloor) R.string.label_home_delivery_add_address_floor.getString() else null
            }
        } else {
            adapter.headerWithTextButton {
                title = R.string.label_reservation_details_header_appointment.getString()
                btn = R.string.label_checkout_confirmation_add_to_agenda.getString()
                deliveryMode = DeliveryMode.PickupPoint

                onButtonClicked {
                    val (startMillis, endMillis) = order.handoverWindowInMillis

                    if ( startMillis != null &&  endMillis != null ) {
                        putInAgenda(
                                this@ConfirmActivity,
                                R.string.label_checkout_confirmation_agenda_pickup_event_title.getString(),
                                session.pickupPointDetails?.run { addressforAgenda } ?: order.handoverPoint,
                                startMillis,
                                endMillis
                        )

                        SessionAnalytics.analyticsInterActionName = Interaction.SEND_TO_AGENDA.interactionName
                        CogoAnalytics.trackEvent(Event.INTERACTION)
                    }
                }
            }

            adapter.item {
                title = R.string.label_checkout_review_appointment_pickuppoint_item.getString()
                isTappable = false
                info = order.addressLine
            }
        }

        adapter.divider()

        adapter.item {
            title = R.string.label_checkout_review_timeslot.getString()
            isTappable = false
            info = order.handoverAppointmentText
        }

        if (session.isHomeDelivery) {
            // The phone number and comments rows are added only for home delivery orders.
            adapter.addDeliveryInfo(order.phoneNumber, order.comments, false, R.string.label_checkout_confirmation_phone_number_info.getString())
        }

        adapter.header {
            title = R.string.label_checkout_review_contact_information_title.getString()
        }

        adapter.header {
            title = R.string.label_checkout_review_contact_information_info.getString()
            textSize = 14f
        }

        adapter.item {
            title = R.string.label_checkout_review_email.getString()
            isTappable = false
            // Falls back to the generic no-value label when no user email is known.
            info = SessionAnalytics.userEmail ?: R.string.general_no_value.getString()
        }

        // This is decided by the order's own delivery flag, not the session's, and shows the phone
        // row for pickup orders only.
        if (!order.isHomeDelivery) {
            adapter.divider()

            adapter.item {
                title = R.string.label_checkout_review_phone_number.getString()
                isTappable = false
                info = SessionAnalytics.userPhone?.run { fullNumber() } ?: R.string.general_no_value.getString()
            }
        }

        // Evaluated once while building; for example, with a deadline of 18:00 and the screen
        // opened at 17:30, the amend button is shown.
        if (isAmendable()) {
            adapter.headerWithTextButton {
                title = R.string.label_confirm_reservation_amend_reservation_title.getString()
                btn = R.string.label_confirm_reservation_amend_reservation_amend.getString()
                deliveryMode = DeliveryMode.None

                onButtonClicked {

                    // Checked again at tap time, because the deadline may have passed since the
                    // list was built; a late tap shows the generic webservice failure alert
                    // instead of amending.
                    if(isAmendable()) {
                        val confirmRemovalDialog = CogoSpinnerDialog().show(this@ConfirmActivity)
                        try {
                            // On success the basket context is reloaded, and the activity
                            // navigates back only once the spinner has finished hiding.
                            wcsAuthenticatedService.amendReservation(orderId)

                            BasketControllerSync.loadBasketContextData(true)

                            confirmRemovalDialog.hide{
                                onBackPressed()
                            }
                        } catch (ex: Exception) {
                            // On failure the error is logged and the spinner is hidden, and the
                            // user stays on this screen.
                            ex.logException()
                            confirmRemovalDialog.hide()
                        }
                    } else {
                        this@ConfirmActivity.alertShow(
                                bodyMsg = R.string.general_webservice_fail.getString(),
                                isError = true
                        )
                    }

                }
            }

            adapter.header {
                title = R.string.label_confirm_reservation_amend_reservation_info.getString()
                textSize = 14f
            }

            adapter.item {
                title = R.string.label_confirm_reservation_amend_reservation_amend_til.getString()
                isTappable = false
                // Shows the amend deadline as text, so the user sees until when amending is
                // possible.
                info = order.aortAsText
            }
        } else {

            adapter.header {
                title = R.string.label_confirm_reservation_amend_reservation_title.getString()
            }

            adapter.header {
                title = R.string.label_confirm_reservation_amend_reservation_not_possible_info.getString()
                textSize = 14f
            }
        }

        adapter.header {
            title = R.string.label_checkout_review_header_totals.getString()
        }

        adapter.header {
            title = R.string.label_checkout_review_header_totals_info.getString()
            textSize = 14f
        }

        // Adds the price breakdown rows using the review layout, ahead of the estimated total row.
        adapter.addTotalPriceItems(this, order, TotalPriceLayout.REVIEW)

        adapter.total {
            title = R.string.label_checkout_review_totals_estimated.getString()
            totalPrice = order.spannablePrice.toString()
        }

        // Keeps each OtherReservation entry for which some extended attribute has the same name,
        // ignoring case, and a value read as true by cogoApiBoolean. For example, an attribute
        // named like an entry but in lower case, with a true value, selects that entry. A null
        // attribute list selects none.
        val list = OtherReservation.values().toList().filter { order.orderExtendAttribute?.any { a -> a.attributeName.equals(it.name, true) && a.attributeValue.cogoApiBoolean } ?: false }

        if (list.isNotNullOrEmpty) {
            adapter.header {
                title = R.string.label_checkout_review_other_reservations_title.getString()
            }

            adapter.header {
                title = R.string.label_checkout_review_other_reservations_info.getString()
                textSize = 14f
            }

            list.forEach { otherReservation ->
                adapter.item {
                    title = otherReservation.stringRes.getString()
                }

                // Places a divider between consecutive entries but none after the last one;
                // indexOf finds the right position because enum entries are distinct.
                if (list.indexOf(otherReservation) != list.lastIndex) {
                    adapter.divider()
                }
            }
        }

        // Attached last, so the list is shown only once every row has been added.
        rv_confirmation.adapter = adapter
    }

    private fun isAmendable(): Boolean {
        // Strictly before the deadline: a check at exactly the deadline instant counts as not
        // amendable.
        return Date().before(aortDate)
    }
}
