/*
 * Shows the handover timeslots of one day in a list and carries a chosen slot through stock and
 * promotion checks before it is applied. Arguments are packed into a Bundle by instance and read
 * back in onCreate; loadView then builds the adapter and fills it only when some window has an
 * available selling parameter. selectTimeSlot runs SelectTimeSlotAction on the IO dispatcher, the
 * stock alerts can resend it with out-of-stock removal, and handleTimeSlotSelection finishes on
 * the main dispatcher. The holder fields and the lostPromotions flag keep a pending selection
 * while another activity runs, so onActivityResult can resume it.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.HandoverEntriesAdapter
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.extensions.names
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.handoverwindows.HandoverDate
import be.garmevik.collectandgo.model.handoverwindows.HandoverWindow
import be.garmevik.collectandgo.model.handoverwindows.ProductNotInStock
import be.garmevik.collectandgo.model.testData.startProductLostPromotion
import be.garmevik.collectandgo.model.validation.ProductLostPromotion
import be.garmevik.collectandgo.session
import com.dalreza.framework.extensions.string
import com.dalreza.framework.extensions.hideKeyBoard
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.show
import com.dalreza.framework.extensions.invisible
import com.dalreza.framework.extensions.isNotNullOrEmpty
import kotlinx.android.synthetic.main.fragment_hand_over_window.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HandOverWindowFragment: CogoFragment() {

    companion object {
        private const val SELECTED_DAY = "SELECTED_DAY"
        private const val WINDOW_HOP_ID = "WINDOW_HOP_ID"
        private const val CURRENT_HOP_ID = "CURRENT_HOP_ID"
        private const val HANDOVER_WINDOWS = "HANDOVER_WINDOWS"
        private const val SHOPS = "SHOPS"
        private const val IS_CURRENT_SHOP_SEGMENT = "IS_CURRENT_SHOP_SEGMENT"
        private const val NEW_SHOP = "NEW_SHOP"

        /**
         * Shops go in as a serializable array and windows as a parcelable array, so a null window
         * list is stored as a null entry rather than an empty one.
         */
        fun instance(selectedDay: HandoverDate?, windowHopId: String?, currentHopId: String?, shops: List<Shop>,
                     handOverWindows: List<HandoverWindow>?, newShop:Shop?,
                     isCurrentShopSegment: Boolean): HandOverWindowFragment {
            return HandOverWindowFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(SELECTED_DAY, selectedDay)
                    putString(WINDOW_HOP_ID, windowHopId)
                    putString(CURRENT_HOP_ID, currentHopId)
                    putSerializable(SHOPS, shops.toTypedArray())
                    putParcelableArray(HANDOVER_WINDOWS, handOverWindows?.toTypedArray())
                    putSerializable(NEW_SHOP, newShop)
                    putBoolean(IS_CURRENT_SHOP_SEGMENT, isCurrentShopSegment)
                }
            }
        }
    }

    /**
     * A null screen means this fragment reports no analytics screen of its own.
     */
    override val screen: Screen? = null

    internal var selectedDay: HandoverDate? = null
    private var windowHopId: String? = null
    internal var currentHopId: String? = null
    private var timeSlotAdapter: HandoverEntriesAdapter? = null
    private var handOverWindows: List<HandoverWindow>? = null
    var shops: List<Shop> = listOf()
    private var isCurrentShopSegment: Boolean = false
    internal var newShop: Shop? = null

    override val layout: Int = R.layout.fragment_hand_over_window
    /**
     * Request code accepted in onActivityResult, alongside 6994, before a stored selection is
     * resumed.
     */
    val PRODUCT_NOT_IN_RANGE: Int = 111
    val spinner: CogoSpinnerDialog = CogoSpinnerDialog()
    /**
     * The three holder fields hold a pending selection; onActivityResult resumes it only when all
     * three are non-null.
     */
    var holderSelectedDay: HandoverDate? = null
    var holderPickupPointId: String? = null
    var holderSelectedTimeslot: HandoverWindow? = null
    /**
     * When true, the next accepted result opens the lost-promotion flow with lostPromotionsList
     * instead of resuming the stored selection, and the flag is cleared.
     */
    var lostPromotions: Boolean = false
    var lostPromotionsList :List<ProductLostPromotion>? = listOf()
    var holdercheckout: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.run {
            selectedDay = getParcelable(SELECTED_DAY)
            windowHopId = getString(WINDOW_HOP_ID)
            currentHopId = getString(CURRENT_HOP_ID)
            // The cast is unchecked; if the array is missing, handOverWindows stays null and the
            // no-data label is shown later.
            handOverWindows = getParcelableArray(HANDOVER_WINDOWS)?.toList() as? List<HandoverWindow>
            newShop = getSerializable(NEW_SHOP) as? Shop
            isCurrentShopSegment = getBoolean(IS_CURRENT_SHOP_SEGMENT)
            // A missing or wrongly typed shops entry falls back to an empty list.
            shops = (getSerializable(SHOPS) as? Array<Shop>)?.toList() ?: listOf()
        }
    }

    override fun loadView() {
        loadAdapters()
    }

    override fun localize() {
        tv_selected_day.text = selectedDay?.fullDate
        tv_timeslots_no_data.text = R.string.label_timeslot_selection_no_timeslot_data.string
    }

    override fun loadListeners() {}

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the adapter detaches it from the RecyclerView, so the adapter and its handler
        // are not held past the view's lifetime.
        rv_timeslots.adapter = null
        view?.hideKeyBoard(0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result for one of the two request codes resumes anything; a
        // lostPromotions flag takes priority over the stored slot.
        if (resultCode == Activity.RESULT_OK && (requestCode == PRODUCT_NOT_IN_RANGE || requestCode == 6994)) {
            if (lostPromotions) {
                lostPromotions = false
                startProductLostPromotion(lostPromotionsList?:listOf())
            } else {
                holderPickupPointId?.let { holderSelectedTimeslot?.let { it1 ->
                    holderSelectedDay?.let { it2 ->
                        handleTimeSlotSelection(it, it2,
                            it1, holdercheckout)
                    }
                } }
            }
        }

        // A cancelled result finishes the host activity whatever the request code was.
        if (resultCode == Activity.RESULT_CANCELED){
            requireActivity().finish()
        }
    }

    private fun loadAdapters() {
        rv_timeslots.layoutManager = LinearLayoutManager(requireActivity())

        // A tap is validated first (products out of range, promotions lost), then the slot is taken.
        timeSlotAdapter = HandoverEntriesAdapter(TimeslotSelectionHandler(this, kotlin.jvm.internal.Ref.BooleanRef()))

        rv_timeslots.adapter = timeSlotAdapter
        // This must run after the adapter is attached, because loadHandoverEntries casts
        // rv_timeslots.adapter directly.
        loadHandoverEntriesForSegment()
    }

    private fun loadHandoverEntriesForSegment() {
        // Shops are handed to the adapter before the entries, so the entries are set with the shop
        // list already in place.
        timeSlotAdapter?.shops = shops

        loadHandoverEntries(handOverWindows)
    }

    /**
     * All three of selectedDay, pickupPointId and selectedTimeslot must be non-null. The spinner
     * is shown on the calling thread, and the action then runs off the main thread.
     */
    internal fun selectTimeSlot(selectedDay: HandoverDate?, pickupPointId: String?, selectedTimeslot: HandoverWindow?, removeOutOfStock: Boolean = false, checkout: Boolean = false) {
        spinner.show(requireActivity())
        GlobalScope.launch(Dispatchers.IO) {
            SelectTimeSlotAction(this@HandOverWindowFragment, pickupPointId!!, selectedDay!!, selectedTimeslot!!, removeOutOfStock, checkout)()
        }
    }

    // Processes the chosen timeslot on the main thread
    internal fun handleTimeSlotSelection(pickupPointId: String?, selectedDay: HandoverDate?, selectedTimeslot: HandoverWindow?, checkout: Boolean = false) {
        // Called from onActivityResult with the holder values. The same non-null precondition
        // applies to all three values.
        GlobalScope.launch(Dispatchers.Main){
            loadBasketAndSelectTimeSlot(this@HandOverWindowFragment, selectedDay!!, pickupPointId!!, selectedTimeslot!!, checkout)
        }
    }

    private fun loadHandoverEntries(handoverWindows: List<HandoverWindow>?) {
        // The list shows only if at least one window has an available selling parameter. For
        // example, two windows whose parameters are all unavailable give the no-data label, not an
        // empty list.
        if (handoverWindows.isNotNullOrEmpty && handoverWindows?.any{
            it.windowSellingParameters.any { sp->sp.isAvailable }
            } == true) {
            tv_timeslots_no_data.hide()
            rv_timeslots.show()

            (rv_timeslots.adapter as HandoverEntriesAdapter).apply {
                handoverWindowEntries = handoverWindows
                // Falls back to the session's pickup point when no current hop id was passed in.
                hopId = currentHopId ?: session.pickupPointId
                selectedHandoverDate = selectedDay
                inCurrentSelectedShopSegment = isCurrentShopSegment
            }
        } else {
            // Safe calls let this branch run even if the views are not present.
            tv_timeslots_no_data?.show()
            rv_timeslots?.invisible()
        }
    }

    internal fun showAlertProductsNotInStock(productsNotInStock: List<String>, pickupPointId: String?,
                                            selectedDay: HandoverDate?, selectedTimeslot: HandoverWindow?) {
        // With more than one product the plural message and its placeholder are used; in both
        // cases the placeholder is replaced by the names of all products. Continue retries the
        // same slot with out-of-stock removal, and cancel does nothing.
        alertShow(
            R.string.general_warning.string,
            if (productsNotInStock.size > 1) { R.string.error_mealboxes_not_in_stock.string.replace("||MEALBOXES||", productsNotInStock.names) }
            else {R.string.error_mealbox_not_in_stock.string.replace("||MEALBOX||", productsNotInStock.names)},
            positiveText = R.string.general_continue.string,
            possitiveBtn = { sendHowWithRemoveOutOfStock(pickupPointId, selectedDay, selectedTimeslot)},
            negativeText = R.string.general_cancel.string,
            negativeBtn = { },
        )
    }
    internal fun showAlertProductsPartialInStock(productsNotInStock: List<ProductNotInStock>, pickupPointId: String?,
                                                 selectedDay: HandoverDate?, selectedTimeslot: HandoverWindow?) {
        // Only the first entry is shown, so the list must hold at least one item; an empty list
        // makes first() throw.
        val productsPartialStock = productsNotInStock.first()
        alertShow(
            R.string.label_pick_handover_window_partial_title.string,
            R.string.label_pick_handover_window_partial_message.string
                .replace("||DESIRED||", productsPartialStock.desiredQuantity.toString())
                .replace("||AVAILABLE||", productsPartialStock.availableQuantity.toString()),
            positiveText = R.string.general_continue.string,
            possitiveBtn = { sendHowWithRemoveOutOfStock(pickupPointId, selectedDay, selectedTimeslot)},
            negativeText = R.string.general_cancel.string,
            negativeBtn = { },
        )
    }

    /**
     * Marks the catalog as invalidated, then retries the selection with removeOutOfStock set to
     * true. checkout keeps its default of false.
     */
    private fun sendHowWithRemoveOutOfStock(pickupPointId: String?,
                                            selectedDay: HandoverDate?, selectedTimeslot: HandoverWindow?) {
        session.catalogInvalidated = true
        selectTimeSlot(selectedDay,pickupPointId,selectedTimeslot,true)
    }
}
