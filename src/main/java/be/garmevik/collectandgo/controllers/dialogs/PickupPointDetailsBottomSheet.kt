/*
 * Shows one pickup point in a bottom sheet and lets the user make it the session's handover point.
 * The caller builds the sheet with instance(), which packs the point, optional details and flags
 * into arguments; onCreate unpacks them, and loadView and localize fill the layout from them. The
 * select button either warns about an amendable order or calls the web service on an IO coroutine
 * and returns to the main thread to update the session and UI. Follow-up screens are started for a
 * result, and a successful result in onActivityResult finishes the hosting activity. Set the
 * selection callback through show(manager, block).
 */
package be.garmevik.collectandgo.controllers.dialogs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.clock
import be.garmevik.collectandgo.currentCogoActivity
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsAuthenticatedService
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.assortment.OrderedArticle
import be.garmevik.collectandgo.model.dto.CatalogEntryView
import be.garmevik.collectandgo.model.exceptions.MealboxesNotInStockException
import be.garmevik.collectandgo.model.pickuppoints.PickupPoint
import be.garmevik.collectandgo.model.pickuppoints.PickupPointDetails
import be.garmevik.collectandgo.controllers.activities.PickupPointSelectionActivity
import be.garmevik.collectandgo.controllers.activities.ProductsNotInRangeActivity
import be.garmevik.collectandgo.controllers.activities.TimeSlotSelectionActivity
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.views.ButtonIconView
import be.garmevik.collectandgo.views.PaintCodeButtonView
import be.garmevik.collectandgo.views.PickupPointView
import be.garmevik.collectandgo.webservices.BasketControllerSync

import com.dalreza.framework.extensions.dialCall
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.openGeolocation
import com.dalreza.framework.extensions.show

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Bottom sheet whose arguments must carry a PickupPoint under PICKUP_POINT; the other arguments
 * are optional.
 */
class PickupPointDetailsBottomSheet : BaseBottomSheetDialogFragment() {

    private lateinit var pickupPoint: PickupPoint
    /**
     * Stays null when the caller passes no details, and then neither the phone number nor the
     * message is shown.
     */
    private var details : PickupPointDetails? = null
    private var showDistance = false
    /**
     * Read from arguments; when false, a completed selection sets session.catalogInvalidated to
     * true.
     */
    internal var keepState = false
    override val contentlayout: Int = R.layout.bottom_sheet_pickup_points_details
    override val screen = Screen.PICKUP_POINT_SELECTION_DETAILS
    /**
     * Set only by show(manager, block); switchHandoverPoint checks isInitialized, so a sheet shown
     * any other way just dismisses after selection.
     */
    internal lateinit var onItemSelected: () -> Unit
    /**
     * These three request codes let onActivityResult recognise results from the screens this sheet
     * starts.
     */
    internal val SELECT_TIME_SLOT = 443
    internal val SELECT_TIME_SLOT_AMEND = 444
    internal val PRODUCT_NOT_IN_RANGE = 121

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            arguments?.let {
                // A missing point throws here, and the catch below logs it and dismisses the
                // sheet.
                pickupPoint = it.getParcelable(PICKUP_POINT) ?: throw(Exception("Pickup point is missing on BottomSheet"))
                details = it.getParcelable(WITH_DETAILS)
                keepState = it.getBoolean(KEEP_STATE)
                showDistance = it.getBoolean(DISTANCE_VISIBLE)
            }
        } catch (e: Exception) {
            e.logException()
            dismiss()
        }
    }

    override fun loadView() {
        title = R.string.label_pickup_point_detail_title

        requireView().findViewById<PickupPointView>(R.id.view_pickup_point).pickupPoint = pickupPoint
        requireView().findViewById<PickupPointView>(R.id.view_pickup_point).showDistance = showDistance

        // The call button starts hidden and reappears only when the details carry a telephone
        // number.
        requireView().findViewById<ButtonIconView>(R.id.btn_call).hide()

        if (!pickupPoint.isFallBackScenario) {
            requireView().findViewById<ButtonIconView>(R.id.btn_navigate)?.onClick {
                val longitude = pickupPoint.longitude
                val latitude = pickupPoint.latitude
                // The map opens only when both coordinates are present; otherwise the tap does
                // nothing.
                if (longitude != null && latitude != null) {
                    openGeolocation(latitude, longitude, pickupPoint.name)
                }
            }
        } else {
            requireView().findViewById<ButtonIconView>(R.id.btn_call).hide()
            requireView().findViewById<ButtonIconView>(R.id.btn_navigate).hide()
        }

        // This runs after the fallback branch, so a telephone number in the details shows the call
        // button again, even for a fallback point.
        details?.let { details ->
            details.telephoneNumber?.let { number ->
                requireView().findViewById<ButtonIconView>(R.id.btn_call)?.show()
                requireView().findViewById<PickupPointView>(R.id.view_pickup_point)?.setPhoneNumber(number)
                requireView().findViewById<ButtonIconView>(R.id.btn_call)?.onClick {
                    dialCall(number)
                }
            }
        }

        details?.let {
            it.message?.let { message ->
                requireView().findViewById<View>(R.id.div_bottom).show()
                requireView().findViewById<AppCompatTextView>(R.id.tv_details_message).show()
                requireView().findViewById<AppCompatTextView>(R.id.tv_details_message).setText(message)
            }
        }

        // Selecting the point that is already the session's pickup point makes no sense, so the
        // button is hidden; in home delivery mode it stays visible even for that point.
        if (session.pickupPointId == pickupPoint.branchId && !session.isHomeDelivery) {
            requireView().findViewById<FrameLayout>(R.id.container_bottom_button).hide()
        } else {
            requireView().findViewById<FrameLayout>(R.id.container_bottom_button).show()
        }

        requireView().findViewById<PaintCodeButtonView>(R.id.btn_bottom_sheet_bottom).onClick {
            onBottomButtonClick()
        }
    }

    override fun localize() {
        super.localize()
        requireView().findViewById<ButtonIconView>(R.id.btn_call).setText(R.string.label_pickup_point_detail_call.getString())
        requireView().findViewById<ButtonIconView>(R.id.btn_navigate).setText(R.string.label_pickup_point_detail_route.getString())
        requireView().findViewById<PaintCodeButtonView>(R.id.btn_bottom_sheet_bottom).setText(R.string.label_pickup_point_detail_select.getString())
        localizeAccessibility()
    }

    override fun localizeAccessibility() {
        super.localizeAccessibility()

        // Each string holds the ||PICKUPPOINT|| placeholder, which is replaced by the point's
        // name.
        requireView().findViewById<PaintCodeButtonView>(R.id.btn_bottom_sheet_bottom).contentDescription = R.string.accessibility_pickup_point_detail_select.getString().replace("||PICKUPPOINT||", pickupPoint.name)
        requireView().findViewById<ButtonIconView>(R.id.btn_call).contentDescription = R.string.accessibility_handoverpoint_btn_call.getString().replace("||PICKUPPOINT||", pickupPoint.name)
        requireView().findViewById<ButtonIconView>(R.id.btn_navigate).contentDescription = R.string.accessibility_handoverpoint_btn_route.getString().replace("||PICKUPPOINT||", pickupPoint.name)

    }

    /**
     * Cancelled results and other request codes leave the activity open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if ((requestCode == PRODUCT_NOT_IN_RANGE || requestCode == SELECT_TIME_SLOT || requestCode == SELECT_TIME_SLOT_AMEND) && resultCode == Activity.RESULT_OK) {

            // A successfully completed follow-up screen closes the hosting screen.

            requireActivity().finish()
        }
    }

    private fun onBottomButtonClick() {
        // The warning is shown only when the cart holds an order that can still be amended; any
        // other or null basket switches the point directly.
        if (session.cartBasketModel?.isAmendableOrder() == true) {
            alertShow(R.string.label_warning_handoverpoint_switch_amend_title.getString(),
                    R.string.label_warning_handoverpoint_switch_amend_message.getString(),
                    positiveText = R.string.label_warning_handoverpoint_switch_amend_continue.getString(),
                    possitiveBtn = {
                        val intent = Intent(requireActivity(), TimeSlotSelectionActivity::class.java)
                        intent.putExtra("newShop", pickupPoint.supportedShops.first())
                        intent.putExtra("hopId", pickupPoint.branchId)
                        startActivityForResult(intent, SELECT_TIME_SLOT_AMEND)
                    },
                    negativeText = R.string.label_warning_handoverpoint_switch_amend_cancel.getString(),
                    negativeBtn = {
                        dismiss()
                    })
        } else {
            switchHandoverPoint()
        }
    }

    /**
     * The spinner stays up for the whole round trip and is hidden on every path before the next
     * screen, the dismissal or an alert.
     */
    private fun switchHandoverPoint() {
        val spinner = CogoSpinnerDialog().show(requireActivity())

        // The network calls are blocking, so they run on the IO dispatcher; all UI and session
        // changes switch back to Main.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val id = pickupPoint.branchId
                val catalogId = session.catalogId
                val responseMissingProducts = wcsAuthenticatedService.selectPickupPoint(catalogId, id)

                // After the point is selected, the stock check and basket context reload refresh
                // the local basket for the new point before the UI continues.
                BasketControllerSync.isLiveStockCheckSync()
                BasketControllerSync.loadBasketContextData()

                CogoAnalytics.trackEvent(event = Event.PICKUPPOINT_SELECT)

                withContext(Dispatchers.Main) {
                    clock.resetAlertFlagsAndTimer()

                    // A null response or an empty list takes the normal path below.
                    responseMissingProducts?.productsNotInRange?.let { products ->
                        if (products.isNotEmpty()) {
                            spinner.hide {
                                (activity as? PickupPointSelectionActivity)?.formerHopId = session.pickupPointId
                                val intent = Intent(requireActivity(), ProductsNotInRangeActivity::class.java)
                                intent.putExtra("missing_products", products)
                                intent.putExtra("handoverpoint_branchID", pickupPoint.branchId)

                                startActivityForResult(intent, PRODUCT_NOT_IN_RANGE)
                            }
                            // Skips the normal completion, so the sheet stays open until
                            // ProductsNotInRangeActivity returns.
                            return@withContext
                        }
                    }
                    spinner.hide {
                        session.refreshNoServiceCost = true
                        // For example, keepState false gives catalogInvalidated = true.
                        session.catalogInvalidated = !keepState
                        if (::onItemSelected.isInitialized) onItemSelected()
                        dismiss()
                    }
                }
            } catch (e: Exception) {
                // Every failure is logged; only MealboxesNotInStockException gets its own dialog,
                // and the rest get the generic web service error.
                e.logException()
                withContext(Dispatchers.Main) {
                    spinner.hide()
                    if (e is MealboxesNotInStockException) {
                        showMealboxesAlert(e.mealboxes)
                    } else {
                        this@PickupPointDetailsBottomSheet.alertShow(R.string.general_webservice_fail.getString(), R.string.error_default.getString(), isError = true)
                    }
                }
            }
        }
    }

    /**
     * Offers two ways out when meal boxes block the switch: pick a handover window for this point,
     * or remove the meal boxes from the basket.
     */
    private fun showMealboxesAlert(mealboxes: List<CatalogEntryView>) {
        alertShow("${R.string.general_warning.getString()}",
                R.string.label_warning_mealbox_choose_handover_window.getString(),
                positiveText = R.string.label_mealbox_choose_handover_window.getString(),
                possitiveBtn = {
                    dismiss()
                    val intent = Intent(requireActivity(), TimeSlotSelectionActivity::class.java)
                    intent.putExtra("hopId", pickupPoint.branchId)
                    startActivityForResult(intent, SELECT_TIME_SLOT)
                },
                negativeText = R.string.general_remove.getString(),
                negativeBtn = {
                    dismiss()
                    deleteOrderItems(mealboxes.mapNotNull { it.getAsOrderedArticle(it.shopCode) })
                })
    }

    /**
     * Deletes the items one by one and counts failures instead of stopping at the first one, so
     * every item is tried.
     */
    private fun deleteOrderItems(orderItems: List<OrderedArticle>) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                var itemsNotDeleted = 0
                for (deleteOrderItem in orderItems) {
                    val success = BasketControllerSync.deleteOrderSync(deleteOrderItem, deleteOrderItem.productId, deleteOrderItem.orderItemId)
                    if (!success) itemsNotDeleted++
                }
                // The basket context is reloaded before the failure check, so it reflects the
                // deletions that did succeed.
                BasketControllerSync.loadBasketContextData()

                // For example, with three items and one failed deletion the count is 1, which
                // throws, shows the error alert, and leaves the selection activity open.
                if (itemsNotDeleted > 0) throw Exception("Not every item deleted")

                withContext(Dispatchers.Main) {
                    (currentCogoActivity as? PickupPointSelectionActivity)?.finish()
                }
            } catch (e: Exception) {
                e.logException()

                withContext(Dispatchers.Main) {
                    this@PickupPointDetailsBottomSheet.alertShow("${R.string.general_webservice_fail.getString()}", "${R.string.error_default.getString()}", false, true, false)
                }
            }
        }
    }

    companion object {
        const val PICKUP_POINT = "pickupPoint"
        const val WITH_DETAILS = "withDetails"
        const val KEEP_STATE = "keepState"
        const val DISTANCE_VISIBLE = "distanceIsVisible"

        /**
         * Defaults give a visible distance and keepState false; details may be null.
         */
        fun instance(distanceIsVisible: Boolean = true, pickupPoint: PickupPoint, details: PickupPointDetails?, keepState: Boolean = false): PickupPointDetailsBottomSheet {
            val fragment = PickupPointDetailsBottomSheet()

            val args = Bundle()
            args.putBoolean(DISTANCE_VISIBLE, distanceIsVisible)
            args.putBoolean(KEEP_STATE, keepState)
            args.putParcelable(PICKUP_POINT, pickupPoint)
            args.putParcelable(WITH_DETAILS, details)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * The callback is stored right after the fragment transaction is queued, before any click can
     * reach switchHandoverPoint.
     */
    fun show(manager: FragmentManager, onItemSelectedBlock: () -> Unit) {
        super.show(manager, tag)
        onItemSelected = onItemSelectedBlock
    }
}
