package be.garmevik.collectandgo.controllers.activities

import android.app.Activity
import android.view.animation.Animation

import androidx.recyclerview.widget.LinearLayoutManager

import be.garmevik.collectandgo.CogoApplication
import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.TotalPriceLayout
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout.NestedRecycler
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout.checkoutStep
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.divider
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.item
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.switchItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.total
import be.garmevik.collectandgo.extensions.addDeliveryInfo
import be.garmevik.collectandgo.extensions.addHomeDeliveryAddress
import be.garmevik.collectandgo.extensions.addPickupPointAddress
import be.garmevik.collectandgo.extensions.addTotalPriceItems
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.cart.Cart
import be.garmevik.collectandgo.model.cart.OrderItem
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.utilities.SpanningLinearLayoutManager

import com.dalreza.framework.extensions.getString

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CheckoutActivity : Activity() {


    lateinit var map: Map<String, List<OrderItem>>

    var cart: Cart? = null

    lateinit var comment: String

    var phoneNumber: String? = null

    private lateinit var transitionAnimationOut: Animation

    private lateinit var transitionAnimationIn: Animation


    /** currentStep: int that corresponds with the steps index
     * steps:        list of pairs (Activity, String),
     *               the activity that will perform the action, the name of that action */
    private var currentStep = Checkout.MAIN_ACTIVITY
    /**
     * Each pair's position is its step index; the rendered step number is that index plus one, so
     * reordering this list changes which step shows as completed or active.
     */
    private var steps = listOf(
            Pair(null, R.string.label_checkout_step_main.getString()),
            Pair(null, R.string.label_checkout_step_valorup.getString()),
            Pair(StoresActivity::class, R.string.label_checkout_step_store.getString()),
            Pair(MapActivity::class, R.string.label_checkout_step_schedule.getString()),
            Pair(PrintActivity::class, R.string.label_checkout_step_print.getString()),
            Pair(CheckoutActivity::class, R.string.label_checkout_step_review.getString()))

    /**
     * The step strip lays the steps out horizontally and reads steps and currentStep when the
     * block runs, not when it is declared.
     */
    private val setStepsBlock: NestedRecycler.Builder.() -> Unit = {
        layoutManager = SpanningLinearLayoutManager(baseContext, LinearLayoutManager.HORIZONTAL, false)
        color = PaintCode.cogo_white

        nestedList {
            steps.forEach { mStep ->
                checkoutStep {
                    // indexOf finds the first equal pair, so two identical pairs would both get
                    // the first one's index and number.
                    val index = steps.indexOf(mStep)
                    step = index + 1
                    // Steps before currentStep show as completed, the one equal to it as active,
                    // and the rest as neither.
                    completed = index < currentStep
                    active = index == currentStep
                    name = mStep.second
                }
            }
        }
    }

    private fun CogoListAdapter.setReview() {
        // Runs on the main thread so the fetch and the list building happen in order; the contacts
        // call finishes before any row is added.
        GlobalScope.launch(Dispatchers.Main) {
            // Contacts are fetched only for home delivery; for pickup, session.contactInfo is
            // overwritten with null.
            val contactsForId = if (session.isHomeDelivery) CogoApplication.wcsAuthenticatedServiceDemo.getContacts() else null
            session.contactInfo = contactsForId
            session.cart?.run {
                // With an empty or missing session cart, map and cart keep their earlier values;
                // map stays uninitialised if never set, and the price rows below are skipped while
                // cart is null.
                if (items.isNotEmpty()) {
                    // Sorting by shop code before grouping keeps the groups in ascending code
                    // order, since groupBy preserves first-seen key order.
                    map = items.asSequence().sortedBy { it.shop.code }.groupBy({ it.shop.code }, { it })
                    cart = this
                }
            }

            CogoAnalytics.trackScreen(Screen.RESERVATION, this@CheckoutActivity)
            CogoAnalytics.trackEvent(Event.CHECKOUT_OVERVIEW)
            visibilityBottomItems(true)

            // Block 2 and 3
            if (session.isHomeDelivery) {
                header(reviewBlock2)
                addHomeDeliveryAddress(contactsForId)
            } else {
                header(reviewBlock3)
                addPickupPointAddress()
            }

            // Block 4
            divider()
            item { reviewBlock4() }

            // Block for delivery information
            if (session.isHomeDelivery) {
                // The phone is taken from the fetched contacts; it stays null if the fetch
                // returned none.
                phoneNumber = contactsForId?.xtraPhoneNumber
                addDeliveryInfo(
                        phone = phoneNumber,
                        comment = DeliveryInfo.comment,
                        onCommentTextChanged = {
                            comment = it
                            DeliveryInfo.comment = it
                        },
                        onPhoneChanged = {
                            phoneNumber = it
                            DeliveryInfo.phone = it
                        })
            }

            // Block 5
            header {
                title = R.string.label_checkout_review_contact_information_title.getString()
            }

            // Block 6
            header {
                title = R.string.label_checkout_review_contact_information_info.getString()
                textSize = 14.0f
            }

            // Block 7
            item {
                title = R.string.label_checkout_review_email.getString()
                tappable = false
                // Falls back to the no-value label when no email is known.
                info = SessionAnalytics.getUserEmail() ?: R.string.general_no_value.getString()
            }

            // Block 8
            if (!session.isHomeDelivery) {
                divider()
                item { reviewBlock10() }
            }

            // Block 9
            header(reviewBlock11)

            // Block 10
            header(reviewBlock12)

            cart?.let { cart ->
                addTotalPriceItems(this@CheckoutActivity, cart, TotalPriceLayout.REVIEW)
                total(reviewTotalBlock(cart))
            }

            // Block 12
            header(reviewBlock14)

            // Block 13
            if (session.amountBioPlanet > 0) {
                item(true, reviewBioPlanetBlock)
            }

            // Block 14
            if (session.amountGarmevik > 0 && session.amountBioPlanet > 0) {
                divider()
            }

            // Block 15
            if (session.amountGarmevik > 0) {
                item(true, reviewGarmevikBlock)
            }

            // Block 16
            if (!session.isHomeDelivery) {
                header(reviewBlock17)
                header(reviewBlock18)
                val reservations = OtherReservation.values()
                reservations.forEach {
                    switchItem(reviewSwitchBlock(it))
                    // No divider follows the last reservation option, so dividers appear only
                    // between switches.
                    if (reservations.indexOf(it) != reservations.lastIndex) {
                        divider()
                    }
                }
            }
        }
    }


}
