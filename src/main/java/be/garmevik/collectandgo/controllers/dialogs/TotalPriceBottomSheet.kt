/*
 * Shows a bottom sheet with the cart's estimated price breakdown and a reserve button that leads
 * to checkout. onCreate reads the confirm-button flag from the arguments set by instance(),
 * onResume rebuilds the price list and button labels from session.cart, and the button's click
 * handler checks the session for a pickup point and then a handover date. When the time slot is
 * missing, TimeSlotSelectionActivity is started for a result, and onActivityResult continues
 * through goToCheckout. Every dismissal runs the callback passed to show(manager, block).
 */
package be.garmevik.collectandgo.controllers.dialogs

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.controllers.activities.CheckoutActivity
import be.garmevik.collectandgo.controllers.activities.PickupPointSelectionActivity
import be.garmevik.collectandgo.controllers.activities.TimeSlotSelectionActivity
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.TotalPriceLayout
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.controllers.fragments.checkForBasketValue
import be.garmevik.collectandgo.extensions.addTotalPriceItems
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.extensions.startCheckout
import be.garmevik.collectandgo.extensions.toFormatPrice
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.cart.Cart
import be.garmevik.collectandgo.views.PaintCodeButtonView
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.show
import org.jetbrains.anko.sdk25.coroutines.onClick

class TotalPriceBottomSheet : BaseBottomSheetDialogFragment() {

    /**
     * Set only by show(manager, block); a later call replaces it. If the sheet is shown some other
     * way it stays null and onDismiss runs nothing extra.
     */
    private var onDismissed: (() -> Unit)? = null           // custom dismiss callback
    override val screen: Screen? = null            // screen reporting (for analytics)
    override val contentlayout = R.layout.bottom_sheet_total_price // layout resource of the sheet content

    /**
     * Assigned only in onResume when session.cart is non-null, and loadBottomButton reads it, so
     * that call must stay after the assignment.
     */
    private lateinit var cart: Cart
    private var showConfirmButton : Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getBoolean returns false for a missing key, so the default of true applies only when no
        // arguments bundle was set at all, not when instance() was skipped but some other bundle
        // was supplied.
        showConfirmButton = arguments?.getBoolean(SHOW_CONFIRMATION_BUTTON) ?: true
    }

    // set up the confirm button
    override fun loadView() {

        // The checks run in a fixed order: a pickup point first, then a handover date. Only when
        // both are set does the sheet go straight to checkout.
        requireView().findViewById<PaintCodeButtonView>(R.id.btn_bottom_total_price).onClick {

            if (session.pickupPointId != null) {

                if (session.handoverDate != null) {
                    // open the checkout
                    activity?.let {
                        val intent = Intent(it, CheckoutActivity::class.java).apply {
                            // Bring an existing instance of the activity to the front
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        }

                        // A null options bundle starts the activity with the default transition.
                        it.startActivity(intent, null)
                    }
                    // Called after the let block, so the sheet closes even when activity is null
                    // and nothing was started.
                    dismiss()

                }
                else
                {
                    // The alert cannot be cancelled, so the user either picks a time slot now or
                    // closes it through the neutral action. The result returns to onActivityResult
                    // and continues to checkout there; the sheet stays attached until then.
                    alertShow(bodyMsg = R.string.error_timeslot_missing.getString(), isCancelable = false, neutralText = R.string.label_reservations_choose_pickup_time.getString(), neutralBtn = {

                        val intent = Intent(requireActivity(), TimeSlotSelectionActivity::class.java)
                        startActivityForResult(intent, REDIRECT_TO_CHECKOUT, null)
                    })
                }

            } else {
                // Choosing the neutral action sets session.checkCartOutOfRange before opening
                // pickup-point selection and closes the sheet. The positive action only closes the
                // alert.
                alertShow(bodyMsg = R.string.label_basket_no_pickuppoint_message.getString(), titleMsg = R.string.label_basket_no_pickuppoint_title.getString(), positiveText = R.string.general_ok.getString(),
                           neutralText = R.string.label_basket_no_pickuppoint_select_now.getString(), neutralBtn = {

                    session.checkCartOutOfRange = true

                    activity?.let {
                        val intent = Intent(it, PickupPointSelectionActivity::class.java).apply {
                            // Bring an existing instance of the activity to the front
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        }

                        it.startActivity(intent, null)
                    }
                    dismiss()
                })
            }

        }

        // The value passed is true only when the fragment argument allowed the button and the
        // session is not amending an existing order.
        requireView().findViewById<PaintCodeButtonView>(R.id.btn_bottom_total_price).show(showConfirmButton && !session.isAmendOrder)
    }

    override fun localize() {
        super.localize()

        setTitle()
    }

    override fun onResume() {
        super.onResume()

        // With no cart in the session, the labels and list keep whatever they last showed.
        if (session.cart != null) {
            cart = session.cart as Cart

            // load bottom button
            loadBottomButton()

            // load sheet "adapter"
            requireView().findViewById<RecyclerView>(R.id.rv_price_info).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = CogoListAdapter().apply {


                    header {
                        title = R.string.label_checkout_review_header_totals_info.getString()
                        textSize = 14f
                    }

                    // The last argument is true while no handover date is chosen. Because this
                    // runs on every resume, returning from time-slot selection rebuilds the list
                    // with the new state.
                    addTotalPriceItems(requireActivity(), cart, TotalPriceLayout.BOTTOMSHEET, session.handoverDate == null)
                }

                adapter as CogoListAdapter

            }
        }
    }

    /**
     * Only REDIRECT_TO_CHECKOUT with RESULT_OK continues to checkout. A cancelled or other result
     * leaves the sheet open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REDIRECT_TO_CHECKOUT) {
            if (resultCode == Activity.RESULT_OK) {
                requireActivity().goToCheckout()
            }
        }


    }

    // load bottom button for the bottom sheet
    private fun loadBottomButton() {

        requireView().findViewById<TextView>(R.id.tv_bottom_total_price).text = cart.totalProductPrice.toFormatPrice()
        // The "||TOTALPRICE||" placeholder in the accessibility string is replaced with the same
        // formatted total shown as the label text.
        requireView().findViewById<TextView>(R.id.tv_bottom_total_price).contentDescription = R.string.accessibility_basket_sheet_total_price.getString().replace("||TOTALPRICE||", cart.totalProductPrice.toFormatPrice())
        requireView().findViewById<PaintCodeButtonView>(R.id.btn_bottom_total_price).text = R.string.label_reservations_reserve.getString()
        requireView().findViewById<PaintCodeButtonView>(R.id.btn_bottom_total_price).contentDescription = R.string.accessibility_basket_reserve.getString()


    }

    // set localized basket/sheet title
    private fun setTitle() {
        // title holds a string resource id from the base class, not resolved text.
        title = R.string.label_checkout_review_totals_estimated
    }

    // show this bottom sheet, while keeping its dismiss callback
    fun show(manager: FragmentManager, onDismissBlock: () -> Unit) {
        super.show(manager, tag)
        onDismissed = onDismissBlock
    }

    /**
     * Runs for every dismissal, including the dismiss() calls in the click paths and in
     * goToCheckout.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissed?.invoke()
    }

    // checks the basket value and starts the checkout, then opens the checkout activity
    fun Context.goToCheckout() {

        // The checkout activity opens only inside both nested callbacks. If either block is never
        // invoked, nothing starts and the sheet stays open.
        checkForBasketValue {
            // The label makes startCheckout take the fragment as its receiver rather than the
            // Context receiver of this extension.
            this@TotalPriceBottomSheet.startCheckout {
                this@goToCheckout.let { safeContext ->

                    val intent = Intent(safeContext, CheckoutActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    }

                    safeContext.startActivity(intent, null)
                    dismiss()

                }
            }
        }
    }

    /**
     * The same request code is passed to startActivityForResult and matched in onActivityResult,
     * so both must keep using this field.
     */
    private val REDIRECT_TO_CHECKOUT = 555

    companion object {
        private const val SHOW_CONFIRMATION_BUTTON = "showConfirmButton"

        /**
         * Use this factory so the flag reaches onCreate through the arguments bundle, which the
         * fragment manager keeps when it recreates the sheet.
         */
        fun instance(showConfirmation : Boolean) : TotalPriceBottomSheet {
            val sheet = TotalPriceBottomSheet()
            val bundle = Bundle()

            bundle.putBoolean(SHOW_CONFIRMATION_BUTTON, showConfirmation)

            sheet.arguments = bundle
            return sheet
        }
    }
}
