/*
 * Shows the reservation basket as a list, keeps it in step with the server, and leads the user
 * from the basket to checkout through a chain of checks. On each resume the fragment subscribes to
 * bus events and syncs the cart behind a spinner dialog. On pause it unsubscribes, so events only
 * reach it while it is resumed. The reserve button runs a region check, then a live stock check
 * and continueReservation. That method tests the pickup point, unorderable items and the handover
 * date, in that order, before goToCheckout. goToCheckout then passes through checkForBasketValue's
 * minimum-amount test for home delivery. The cart field holds the cart last stored by loadModel
 * and is read by the price popup, order deletion and the reservation checks.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.content.Context
import android.content.Intent
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.activities.HomeActivity
import be.garmevik.collectandgo.controllers.activities.PickupPointSelectionActivity
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.extensions.toPrice
import be.garmevik.collectandgo.session
import com.dalreza.framework.currentActivity
import com.dalreza.framework.extensions.getString
import android.app.Activity
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.text.inSpans
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.controllers.activities.CogoActivity
import be.garmevik.collectandgo.controllers.activities.ProductsNotInRangeActivity
import be.garmevik.collectandgo.controllers.activities.TimeSlotSelectionActivity
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogoList
import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.BasketArticleItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.TotalPriceLayout
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.controllers.dialogs.TotalPriceBottomSheet
import be.garmevik.collectandgo.extensions.addTotalPriceItems
import be.garmevik.collectandgo.extensions.launchActivityForResult
import be.garmevik.collectandgo.extensions.names
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.ProductPage
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.assortment.OrderedArticle
import be.garmevik.collectandgo.model.cart.Cart
import be.garmevik.collectandgo.model.dto.CatalogEntryView
import be.garmevik.collectandgo.model.enums.AddToBasketAnimation
import be.garmevik.collectandgo.model.enums.BasketAction
import be.garmevik.collectandgo.model.events.HandoverPointLoadedEvent
import be.garmevik.collectandgo.model.events.UpdateArticleEvent
import be.garmevik.collectandgo.model.orders.Order
import be.garmevik.collectandgo.model.orders.OrderDetailsDTO
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.CurrentList
import be.garmevik.collectandgo.utilities.DeleteHandler
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.utilities.UIUtilities
import be.garmevik.collectandgo.webservices.BasketControllerSync
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.invisible
import com.dalreza.framework.extensions.show
import com.talvino.framework.busmodule.Bus
import com.talvino.framework.busmodule.registerInBus
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonSizeSpec
import kotlinx.android.synthetic.main.fragment_basket.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Pops the child back stack of the parent fragment returned by onParentFragment(1) down to its
 * base child entry, keeping that entry because the flags are 0 rather than inclusive. It does
 * nothing when the current activity is not a HomeActivity.
 */
fun resetAssortiment() {
    (currentActivity() as? HomeActivity)?.onParentFragment(1) {
        it.childFragmentManager.popBackStack(it.baseChildId, 0)
    }
}

/**
 * Calls continuou right away unless the session is home delivery and the cart's product total is
 * below session.minTotalPriceBasket. A missing cart or total counts as 0, so with a positive
 * minimum an absent cart is always blocked. When blocked, continuou is never called; the user only
 * gets an alert whose neutral button opens pickup point selection.
 */
fun Context.checkForBasketValue(continuou: () -> Unit = {}) {
    // Home delivery needs a minimum basket amount before continuing
    if (session.isHomeDelivery) {
        val total = session.cart?.xTotalProductsAmount?.toFloat() ?: 0f
        if (total < session.minTotalPriceBasket) {
            val min = session.minTotalPriceBasket
            // Shortfall shown to the user, e.g. a minimum of 30 and a total of 22.5 gives 7.5,
            // which replaces the ||AMOUNT|| token after formatting with toPrice.
            val sub = min - (session.cart?.xTotalProductsAmount?.toFloat() ?: 0f)
            val message = R.string.label_basket_delivery_no_limit_title.getString().replace("||AMOUNT||", sub.toPrice())
            alertShow(
                bodyMsg = message,
                okClick = {},
                neutralText = R.string.label_basket_no_pickuppoint_select_now.getString(),
                neutralBtn = {
                    Intent(this, PickupPointSelectionActivity::class.java).apply {
                        // Same key as BasketFragment.CHOOSE_COLLECTION_POINT.
                        putExtra("collectionPoint", true)
                        // CLEAR_TOP together with SINGLE_TOP brings back an existing pickup point
                        // screen in the task instead of stacking a second one.
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        this@checkForBasketValue.startActivity(this, null)
                    }
                },
            )
        }
        else continuou()
    } else continuou()
}

class BasketFragment : CogoToolbarFragment() {

    override val layout = R.layout.fragment_basket
    override val screen = Screen.RESERVATION
    /**
     * Uses view!!, so reading the toolbar before the view exists or after onDestroyView throws.
     */
    override val toolbar get() = view!!.findViewById<Toolbar>(R.id.toolbar_basket)

    /**
     * Request code for the time slot screen opened from continueReservation; an OK result with it
     * resumes the way to checkout in onActivityResult.
     */
    private val REDIRECT_TO_CHECKOUT = 666
    private val PRODUCT_NOT_IN_RANGE = 342
    /**
     * Created in loadView; loadModel and the bus handlers use it, so they must not run before
     * loadView.
     */
    internal lateinit var adapter: CogoListAdapter
    internal var cart: Cart? = null

    override fun loadListeners() {
        btn_basket_reserve.onClick {
            // When home delivery can no longer be ordered, the message depends on whether the
            // selected contact address is an Xtra one, and OK reopens pickup point selection
            // instead of reserving.
            if (session.shouldPreventHomeDeliveryOrder) {
                val contactInfo = session.contactInfo?.contactInfo?.firstOrNull() { contactInfo -> contactInfo.isSelected }

                val message = when {
                    contactInfo?.isXtra == true -> R.string.label_xtra_selected_address_no_longer_in_region_message.getString()
                    else -> R.string.label_alternative_selected_address_no_longer_in_region_message.getString()
                }

                alertShow(bodyMsg = message, okClick = {
                    startActivity(Intent(requireContext(), PickupPointSelectionActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                })
            } else {
                // stockCheckLiveStockProducts only launches a coroutine, so continueReservation
                // checks the cart as it is now, not after the stock check ends.
                stockCheckLiveStockProducts()
                continueReservation()
            }
        }

        biv_basket_price_more_info.onClick {
            openTotalPriceBottomSheet()
        }
        // The info icon and the total price text open the same price details.
        tv_total_price.onClick { openTotalPriceBottomSheet() }
    }

    override fun loadView() {
        // Recyclerview setup
        adapter = rv_basket.cogoList()
        // Swipe gestures on the list are routed through DeleteHandler to BasketSwipeHandler, which
        // gets this fragment.
        val helper = ItemTouchHelper(DeleteHandler(requireActivity(), BasketSwipeHandler(this)))
        rv_basket.let {
            // Tracks the cart view and starts a stock check before the swipe helper is attached.
            loadAll()
            helper.attachToRecyclerView(it)
        }
    }

    override fun localize() {
        toolbar_basket.title = R.string.label_reservations_title.getString()
        tv_toolbar_title.text = R.string.label_reservations_title.getString()
        btn_basket_reserve.text = R.string.label_reservations_reserve.getString()
        btn_basket_reserve.contentDescription = R.string.accessibility_basket_reserve.getString()
        biv_basket_price_more_info.contentDescription = R.string.accessibility_basket_total_price_info.getString()
        tv_total_price.contentDescription = R.string.accessibility_basket_total_price_info.getString()
    }

    /**
     * Tracks analytics and checks the live stock products
     */
    fun loadAll() {
        // Also called after every successful quantity change, so the cart view event is tracked
        // again each time.
        analytics()
        stockCheckLiveStockProducts()
    }

    /**
     * Sets analytics
     */
    fun analytics() {
        SessionAnalytics.currentAddList = CurrentList.Basket
        SessionAnalytics.currentpage = ProductPage.CHECKOUT_CART.productPagename
        CogoAnalytics.trackEvent(Event.CART_VIEW)
    }

    override fun onResume() {
        super.onResume()
        // Subscribing here and unsubscribing in onPause keeps a single set of subscriptions
        // active, even after repeated resumes.
        busSubscribers()
        // Each resume shows a spinner and syncs the cart with the server.
        syncCart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the adapter from the list; the activity's action bar is then cleared because
        // the toolbar belongs to this fragment's view.
        rv_basket.adapter = null
        (requireActivity() as? CogoActivity)?.setSupportActionBar(null)
    }

    override fun onPause() {
        super.onPause()
        Bus.unsubscribe(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed time slot chosen from continueReservation leads on to checkout; other
        // request codes and results are ignored here.
        if (requestCode == REDIRECT_TO_CHECKOUT && resultCode == Activity.RESULT_OK) {
            stockCheckLiveStockProducts()
            requireActivity().goToCheckout()
        }
    }

    /**
     * Loads the models in the listview
     */
    internal fun loadModel(cart: Cart?) {
        // Without a basket model nothing changes: the views stay as they are and the cart field
        // keeps its old value.
        if (session.cartBasketModel == null) return

        val isEmptyAmendableOrder = session.cartBasketModel?.isAmendableOrder() ?: false

        // Shows the list and hides the empty-state view, the reverse of showEmptyAmendableBasket.
        rv_basket.show()
        sv_empty.hide()

        this.cart = cart

        // Rebuilds every row from the new cart; the empty-amendable flag is passed on to
        // BasketListBuilder.
        adapter.replaceAll(BasketListBuilder(this, cart, isEmptyAmendableOrder))
    }

    /**
     * Opens the total price bottomsheet
     */
    private fun openTotalPriceBottomSheet() {
        // Tablets get a balloon popup above the info icon with the price list; phones, or a
        // fragment with no context, get TotalPriceBottomSheet.
        if (context != null && UIUtilities.isTablet(requireContext())) {
            val viewMetrics = layoutInflater.inflate(R.layout.bottom_sheet_total_price, null)
            // Hides the bottom sheet's button area and shows its title, because the same layout is
            // reused inside the balloon.
            viewMetrics.findViewById<View>(R.id.container_bottom_button_total_price).hide()
            viewMetrics.findViewById<View>(R.id.ll_title).show()
            viewMetrics.findViewById<TextView>(R.id.tv_bottom_sheet_title).text = R.string.label_checkout_review_totals_estimated.getString()

            // With no cart the list stays empty, but the balloon is still shown.
            cart?.let { orderable ->
                viewMetrics.findViewById<RecyclerView>(R.id.recyclerView).let {
                    it.layoutManager = LinearLayoutManager(it.context)

                    val totalPriceAdapter = CogoListAdapter().apply {
                        header { }
                        // Remaining-discount rows are checked only while no handover date is
                        // chosen.
                        val checkRemainingDiscount = session.handoverDate == null
                        addTotalPriceItems(requireActivity(), orderable, TotalPriceLayout.BOTTOMSHEET, checkRemainingDiscount)
                    }

                    it.adapter = totalPriceAdapter
                }
            }

            // Balloon appears above the button
            val balloon = Balloon.Builder(requireContext()).apply {
                setArrowSize(20)
                setLayout(viewMetrics)
                setTextIsHtml(true)
                setLifecycleOwner(lifecycleOwner)
                setHeight(BalloonSizeSpec.WRAP)
                setWidth(350)
                // A transparent background colour lets the drawable below provide the visible
                // background.
                setBackgroundColor(0)
                setArrowColorResource(R.color.cogo_background)
                setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                setMarginLeft(10)
                setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.background_basket_info_tablet_view))
            }.build()
            balloon.showAlignTop(biv_basket_price_more_info)
        } else {
            TotalPriceBottomSheet().show(requireActivity().supportFragmentManager)
        }
    }

    /**
     * Stockcheck live stock products in the basket
     */
    private fun stockCheckLiveStockProducts() {
        // Runs in GlobalScope on the main thread, so the check is not cancelled when the fragment
        // goes away.
        GlobalScope.launch(Dispatchers.Main) {
            stockCheckLiveStockProductsAsync()
        }
    }

    private fun busSubscribers() {
        Bus.listen(UpdateArticleEvent::class.java)
            .subscribe {
                when (it.action) {
                    // Adds and removes trigger a full sync, but only when the event reports
                    // SUCCESS.
                    BasketAction.Add -> if (it.animation == AddToBasketAnimation.SUCCESS) {
                        syncCart()
                    }
                    BasketAction.Remove -> if (it.animation == AddToBasketAnimation.SUCCESS) {
                        syncCart()
                    }
                    BasketAction.ChangeQuantity -> {
                        if (it.animation == AddToBasketAnimation.SUCCESS) {
                            // Finds the basket row whose product id equals the event's article and
                            // redraws it.
                            val index = adapter.itemsList.indexOfFirst { item ->
                                item is BasketArticleItem && item.orderItem.productId == it.article
                            }

                            adapter.notifyItemChanged(index)
                            // Shows the stored cart's price at once; syncCart then fetches fresh
                            // data from the server.
                            tv_total_price.text = cart?.spannablePrice

                            syncCart()
                            // Also repeats the analytics tracking and a stock check.
                            loadAll()
                        }
                    }
                    else -> {
                    }
                }
            }
            .registerInBus(this)

        // Reapplies the localized texts when a handover point finishes loading.
        Bus.listen(HandoverPointLoadedEvent::class.java)
            .subscribe { localize() }
            .registerInBus(this)

        Bus.listen(RefreshModel::class.java)
            .subscribe(RefreshRecreateSubscriber)
            .registerInBus(this)
    }

    /**
     * Syncs the cart data with server
     */
    internal fun syncCart() {
        // Shows the spinner on the calling thread, then syncs in a GlobalScope coroutine.
        // syncCartAndUpdate switches back to Main to reload. This try only catches failures in
        // showing the dialog or launching; exceptions inside the coroutine are not caught here.
        try {
            CogoSpinnerDialog().show(requireActivity()).let { dialog ->
                GlobalScope.launch {
                    syncCartAndUpdate(dialog)
                }
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    /**
     * Opens new empty basket
     *
     * @param order
     */
    internal suspend fun startNewCart(order: Order) {
        // Runs three steps in order. If confirming the new cart order or loading the basket
        // context fails, the error is logged, the spinner is hidden and later steps are skipped.
        // The session flags and comments are reset only after the confirm succeeds. syncCart opens
        // its own second spinner, so this one is hidden right after the sync is launched, not
        // after it finishes.
        CogoSpinnerDialog().show(requireActivity()).let { dialog ->
            try {
                withContext(Dispatchers.IO) {
                    confirmNewCartOrder(order)
                }
            } catch (e: Exception) {
                e.logException()

                dialog.hide()
                return
            }
            try {
                session.isNewCartSelected = false
                session.comments.clear()
                BasketControllerSync.loadBasketContextData()
            } catch (e: Exception) {
                e.logException()

                dialog.hide()
                return
            }
            try {
                syncCart()
            } catch (e: Exception) {
                e.logException()
            }
            dialog.hide()
        }
    }

    internal fun showMealboxesAlert(mealboxes: List<CatalogEntryView>) {
        val title = R.string.general_warning.getString()
        val message = "".let {
            // Uses the plural string for more than one mealbox and the singular otherwise,
            // inserting the joined names in place of the token.
            if (mealboxes.size > 1) R.string.label_warning_mealboxes_unreserved.getString().replace("||MEALBOXES||", mealboxes.map { it.name }.names)
            else R.string.label_warning_mealbox_unreserved.getString().replace("||MEALBOX||", mealboxes.map { it.name }.names)
        }

        // Continue removes these mealboxes from the cart, skipping any that give no
        // OrderedArticle. The positive button opens time slot selection instead.
        alertShow(
            titleMsg = title,
            bodyMsg = message,
            negativeBtn = {
                val orderedArticles = mutableListOf<OrderedArticle>()
                mealboxes.forEach { it.getAsOrderedArticle(it.shopCode)?.let { orderedArticles.add(it) } }
                deleteOrderItems(orderedArticles)
            },
            positiveText = R.string.label_mealbox_unreserved_pick_handover_window.getString(),
            possitiveBtn = {
                launchActivityForResult<TimeSlotSelectionActivity>(443) { }
            },
            negativeText = R.string.general_continue.getString()
        )
    }

    /**
     * Amendable order with empty basket
     */
    internal fun showEmptyAmendableBasket(orderDetailDTO: OrderDetailsDTO) {
        // The string must hold the ||CUTOFF|| token, or infoList[1] throws. For example, "Amend
        // until ||CUTOFF|| today." becomes "Amend until ", the bold cut-off text, then " today.".
        val infoList = R.string.label_reservations_amendable_info.getString().split("||CUTOFF||")
        tv_empty_basket_amendabble.text =
            SpannableStringBuilder().append(infoList[0])
                .inSpans(StyleSpan(Typeface.BOLD)) { append(orderDetailDTO.aortAsText) }
                .append(infoList[1])
        btn_open_new_cart_empty_basket.hide()
        btn_start_amend_empty_basket.text = R.string.label_reservation_details_amend.getString()
        tv_header_title.text = R.string.label_reservations_amendable_title.getString()
        // Sets a new click handler on each call, bound to this order's details.
        btn_start_amend_empty_basket.onClick {
            showEmptyAmendableBasketAction(orderDetailDTO)
        }

        // Swaps the list out for the empty-state view.
        rv_basket.invisible()
        sv_empty.show()
    }

    /**
     * Checks for unorderable products, a pickup point and a handover date before going to checkout.
     */
    private fun continueReservation() {
        // Holds cart items, not ids: every item that is not buyable or not available. A null cart
        // gives an empty list.
        val outOfStockProductIds = cart?.items
            ?.filter { !(it.isBuyable && it.available) } ?: listOf()

        // Checks run in this order: pickup point, then unorderable items, then handover date. Only
        // when all pass does the user go to checkout.
        if (session.pickupPointId != null) {
            if (outOfStockProductIds.isNotEmpty()) {
                // products can't be ordered, show them
                launchActivityForResult<ProductsNotInRangeActivity>(PRODUCT_NOT_IN_RANGE) {
                    // The next screen receives the unorderable items' orderItemIds, the pickup
                    // point and a basketCheck flag.
                    putExtra("missing_products", outOfStockProductIds.map { it.orderItemId }.toTypedArray())
                    putExtra("handoverpoint_branchID", session.pickupPointId)
                    putExtra("basketCheck", true)
                }
            } else {
                // Check if a handover date is selected
                if (session.handoverDate != null) {
                    requireActivity().goToCheckout()
                } else {
                    // With no handover date, the user can pick a time slot. Its OK result comes
                    // back under REDIRECT_TO_CHECKOUT and continues to checkout in
                    // onActivityResult.
                    alertShow(
                        bodyMsg = R.string.error_timeslot_missing.getString(),
                        isCancelable = true,
                        hasCancelBtn = true,
                        positiveText = R.string.label_reservations_choose_pickup_time.getString(),
                        possitiveBtn = {
                            launchActivityForResult<TimeSlotSelectionActivity>(REDIRECT_TO_CHECKOUT)
                        }
                    )
                }
            }

        } else {
            alertShow(
                titleMsg = R.string.label_basket_no_pickuppoint_title.getString(),
                bodyMsg = R.string.label_basket_no_pickuppoint_message.getString(),
                positiveText = R.string.label_basket_no_pickuppoint_select_now.getString(),
                possitiveBtn = {
                    session.checkCartOutOfRange = true
                    activity?.let {
                        val intent = Intent(it, PickupPointSelectionActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        it.startActivity(intent)
                    }
                },
                negativeText = R.string.general_ok.getString())
        }
    }

    //#region delete Products

    /**
     * Delete all products from cart
     */
    internal fun deleteAllItems() {
        // Runs on the main thread in GlobalScope, not tied to the fragment's lifecycle.
        GlobalScope.launch(Dispatchers.Main) {
            runDeleteAllItems()
        }
    }

    /**
     * Delete order
     *
     * @param messTitle
     * @param mess
     * @param posBtn
     * @param negBtn
     */
    internal fun deleteOrder(messTitle: String?, mess: String, posBtn: String, negBtn: String, onCancel: () -> Unit = DeleteOrderCancel) {
        // Does nothing when there is no cart or toOrder gives null. The positive button hands all
        // the texts, the cancel action and the order to DeleteOrderDialogListener, with a null
        // title passed as "". The negative button dismisses the dialog, then runs onCancel.
        cart?.toOrder()?.let { order ->
            alertShow(messTitle,
                mess,
                positiveText = posBtn,
                possitiveBtn = DeleteOrderDialogListener(order, this, messTitle ?: "", mess, negBtn, onCancel, posBtn),
                negativeText = negBtn,
                negativeBtn = { dismiss(); onCancel() })
        }
    }

    /**
     * Delete order item(s) from cart
     *
     * @param orderItems
     */
    private fun deleteOrderItems(orderItems: List<OrderedArticle>) {
        // Deletion runs on the IO dispatcher in GlobalScope.
        GlobalScope.launch(Dispatchers.IO) {
            deleteOrderItemsAsync(orderItems)
        }
    }

    companion object {
        const val CHOOSE_COLLECTION_POINT = "collectionPoint"
    }
    //#endregion

    /**
     * Goes to checkout after checking the basket value
     */
    fun Context.goToCheckout() {
        // A member extension so GoToCheckoutAction gets both this fragment and the context. It
        // only runs when checkForBasketValue lets the basket through.
        checkForBasketValue(GoToCheckoutAction(this@BasketFragment, this))
    }
}
