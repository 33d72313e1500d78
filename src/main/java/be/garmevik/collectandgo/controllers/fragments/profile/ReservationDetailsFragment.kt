/*
 * Shows one order, whose id comes from the fragment arguments set by instance, as a list: the
 * order summary, the message about whether it can still be amended, amend and cancel buttons when
 * it can, then one row per shop. loadView creates the adapter, fetches the details on the IO
 * dispatcher inside GlobalScope and hands them to loadModel on the main thread, but only while the
 * fragment still has a view. The toolbar title becomes the handover text, and localize fills in
 * the generic title only while none is set.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.item
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.orders.order
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.orders.reservationButtons
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.orders.simpleMessageHolder
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.controllers.fragments.CogoToolbarFragment
import be.garmevik.collectandgo.controllers.fragments.ReservationArticlesFragment
import be.garmevik.collectandgo.extensions.openItemWithAnimation
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.orders.OrderDetailsDTO
import be.garmevik.collectandgo.wcsAuthenticatedService
import com.dalreza.framework.extensions.getString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One reservation: its handover, whether it can still be amended (amend / cancel buttons), and a
 * row per shop that opens the articles of that shop.
 */
class ReservationDetailsFragment : CogoToolbarFragment() {

    override val screen = Screen.PROFILE_RESERVATION_DETAILS
    override val layout = R.layout.fragment_reservation_details
    override val toolbar: Toolbar? get() = view?.findViewById(R.id.toolbar_reservation_details)
    /**
     * Read once, on first use. It is null when the fragment was built without instance, and then
     * loadView leaves the list empty.
     */
    private val orderId by lazy { arguments?.getString(ORDER_ID) }
    private lateinit var adapter: CogoListAdapter

    override fun loadListeners() = Unit

    override fun loadView() {
        // The adapter is created before the early return because loadModel and the lateinit field
        // rely on it being set.
        adapter = requireView().findViewById<RecyclerView>(R.id.rv_reservation_details).cogoList()
        val id = orderId ?: return
        // GlobalScope is not tied to the fragment lifecycle, so the request can finish after the
        // fragment's view is gone.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val order = withContext(Dispatchers.IO) { wcsAuthenticatedService.getOrderDetails(id) }
                // Skips drawing when the view was destroyed during the request, since loadModel
                // touches the toolbar and the activity.
                if (view != null) loadModel(order)
            } catch (e: Exception) {
                // A failed request is only logged, and the list stays empty.
                e.logException()
            }
        }
    }

    private fun loadModel(dto: OrderDetailsDTO) {
        // localize keeps this title, because it only writes into a null or empty title.
        toolbar?.title = dto.handoverAppointmentText
        adapter.replaceAll {
            order { order = dto }
            simpleMessageHolder { message = dto.isAmmendableText }
            // The amend and cancel buttons are added only for orders that can still be amended.
            if (dto.isAmmendable) reservationButtons {
                onAmendClicked {
                    // The spinner covers selectAsActiveCart. The screen closes only when that call
                    // returns true, and otherwise stays open with the spinner hidden.
                    val spinner = CogoSpinnerDialog().show(requireActivity())
                    val selected = dto.selectAsActiveCart()
                    spinner.hide()
                    if (selected) requireActivity().onBackPressed()
                }
                onAnnulClicked {
                    try {
                        // On success the screen closes. On an exception it is logged and the
                        // screen stays open.
                        dto.cancelOrderSuspend()
                        requireActivity().onBackPressed()
                    } catch (e: Exception) {
                        e.logException()
                    }
                }
            }
            // groupBy keeps shops in the order they first appear in orderItems, and each row
            // passes only that shop's items to ReservationArticlesFragment.
            dto.orderItems.groupBy { it.shop }.forEach { (shop, items) ->
                item(showArrow = true) {
                    title = shop.localizedName
                    // One item uses the singular label. For 3 items the placeholder ||AMOUNT|| in
                    // the plural label is replaced with "3".
                    info = if (items.size == 1) R.string.label_products_count_single.getString()
                        else R.string.label_products_count.getString().replace("||AMOUNT||", items.size.toString())
                    onClicked { openItemWithAnimation(ReservationArticlesFragment.instance(dto.orderId, shop, items)) }
                }
            }
        }
    }

    override fun localize() {
        if (toolbar?.title.isNullOrEmpty()) toolbar?.title = R.string.label_reservation_details_title.getString()
    }

    companion object {
        private const val ORDER_ID = "orderId"

        /**
         * The Bundle is sized for its single key.
         */
        fun instance(orderId: String) = ReservationDetailsFragment().apply {
            arguments = Bundle(1).apply { putString(ORDER_ID, orderId) }
        }
    }
}
