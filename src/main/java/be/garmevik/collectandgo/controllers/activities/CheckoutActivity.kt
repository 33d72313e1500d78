/*
 * Runs a multi-step checkout screen that can put a missed-promotions step and a missed-favourites
 * step ahead of the review and confirmation steps, depending on what the session holds. The
 * `steps` list and `currentStep` drive the display: `loadAdapter` draws a horizontal step
 * indicator into `rv_steps` and fills `rv_checkout` with the content for `steps[currentStep]`.
 * Suggestion steps are built from lists capped at `numberOfSuggestions`. The review step is built
 * by `checkoutReview` in a main-thread coroutine. `confirmReservation` turns the other-reservation
 * toggles into order attributes and sends them from an IO coroutine.
 */
package be.garmevik.collectandgo.controllers.activities

import android.view.animation.Animation
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import be.garmevik.collectandgo.CogoApplication
import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.articleSkeleton
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.missedPromotionsLine
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.TotalPriceLayout
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.basketArticle
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout.NestedRecycler
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout.checkoutFavHeader
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout.checkoutPromoHeader
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout.checkoutStep
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout.nestedRecycler
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.divider
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.dividerFullLength
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.item
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.switchItem
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.total
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.controllers.dialogs.TotalPriceBottomSheet
import be.garmevik.collectandgo.extensions.addDeliveryInfo
import be.garmevik.collectandgo.extensions.addHomeDeliveryAddress
import be.garmevik.collectandgo.extensions.addPickupPointAddress
import be.garmevik.collectandgo.extensions.addTotalPriceItems
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.ProductPage
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.basketContext.handoverWindowTimeInMillis
import be.garmevik.collectandgo.model.cart.Cart
import be.garmevik.collectandgo.model.cart.OrderItem
import be.garmevik.collectandgo.model.dto.PromoType
import be.garmevik.collectandgo.model.espots.Espot
import be.garmevik.collectandgo.model.events.UpdateArticleEvent
import be.garmevik.collectandgo.model.orders.OrderExtendAttribute
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.CurrentList
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.utilities.SpanningLinearLayoutManager
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.isNotNullOrEmpty
import com.dalreza.framework.extensions.show
import com.talvino.framework.busmodule.Bus
import java.util.Locale
import kotlinx.android.synthetic.main.activity_checkout.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.jetbrains.anko.sdk25.coroutines.onClick

class CheckoutActivity: CogoToolbarActivity(){

    override val toolbar: Toolbar
        get() = toolbar_checkout

    override val screen: Screen = Screen.CHECKOUT
    override val layout = R.layout.activity_checkout
    override val startEnterAnim: Int? = R.anim.fade_in
    override val startExitAnim: Int? = R.anim.fade_out
    override val finishEnterAnim: Int? = R.anim.slide_in_left
    override val finishExitAnim: Int? = R.anim.slide_out_right

    /**
     * Index into `steps`, starting at `Checkout.MAIN_ACTIVITY` (0). The step indicator marks lower
     * indexes as completed and the equal index as active.
     */
    internal var currentStep = Checkout.MAIN_ACTIVITY
    /**
     * Snapshot of the session cart taken at construction. `syncCart` refreshes it, and
     * `checkoutReview` replaces it when the session cart has items.
     */
    var cart: Cart? = null
    private var missedFavs: List<String>? = null
    private var missedPromotions: List<OrderItem>? = null
    // Maximum number of suggested articles shown per step
    private val numberOfSuggestions = 50
    var phoneNumber: String? = null
    var comment: String? = null
    /**
     * Each step's kind and its localized label, in display order. `loadView` always appends
     * `REVIEW` and then `CONFIRMATION` last, so the optional suggestion steps come first.
     */
    internal val steps = arrayListOf<Pair<Step, String>>()
    /**
     * Other reservations the user switched on. `confirmReservation` sends "true" for these and
     * "false" for every other value.
     */
    internal val otherReservations = arrayListOf<OtherReservation>()
    internal val otherReservationsAnalytics = arrayListOf<String>()
    /**
     * Cart items grouped by shop code. `checkoutReview` assigns it only when the session cart has
     * items.
     */
    lateinit var map: Map<String, List<OrderItem>>

    private lateinit var transitionAnimationOut: Animation

    private lateinit var transitionAnimationIn: Animation


    /**
     * Reads the session when the activity is constructed, so later session changes are not seen
     * until `syncCart` runs.
     */
    init {
        cart = session.cart
        missedFavs = session.missedFavourites
        missedPromotions = session.missedPromotions
    }

    /**
     * Builds the step indicator as one nested horizontal recycler with one `checkoutStep` row per
     * entry of `steps`. It reads `currentStep` when it runs, so `loadAdapter` must rebuild the
     * adapter after the step changes.
     */
    private val setStepsBlock: NestedRecycler.Builder.() -> Unit = {
        layoutManager = SpanningLinearLayoutManager(baseContext, LinearLayoutManager.HORIZONTAL, false)
        color = PaintCode.cogo_white

        nestedList {
            steps.forEach { mStep ->
                it.checkoutStep {
                    // `indexOf` compares pairs by value. With `[PROMOTIONS, REVIEW, CONFIRMATION]`
                    // and `currentStep` 1, `REVIEW` is numbered 2 and active, and `PROMOTIONS` is
                    // shown as completed.
                    val index = steps.indexOf(mStep)
                    step = index + 1
                    isCompleted = index < currentStep
                    isActive = index == currentStep
                    name = mStep.second
                }
            }
        }
    }

    override fun loadListeners() {
        // Both the price text and the info icon open the same total-price sheet.
        btn_checkout_confirm.onClick { onNextStepClicked() }
        biv_basket_price_more_info.onClick { openTotalPriceBottomSheet() }
        tv_total_price.onClick { openTotalPriceBottomSheet()  }

        // `getServiceValue` blocks the calling thread until `loadServiceValue` returns, so the
        // checkbox gets its value before listeners finish loading.
        val serviceValue = getServiceValue()
        checkBox_terms_conditions.setTypeServiceSmall(serviceValue)
    }

    override fun localize() {
        toolbar.title = R.string.label_checkout_title.getString()

        checkoutButtonText()
    }

    internal fun checkoutButtonText(){
        // `lastIndex - 1` is the `REVIEW` index because `CONFIRMATION` is always last. With 4
        // steps, index 2 shows the confirm label and every other index shows continue.
        btn_checkout_confirm.text = (if (currentStep!=steps.lastIndex-1) R.string.label_checkout_continue else R.string.label_checkout_confirm).getString()
    }

    override fun loadView(){
        super.loadView()

        // Suggestion steps are added only when their list is non-empty, so `steps` holds between 2
        // and 4 entries.
        if(!missedPromotions.isNullOrEmpty())
            steps.add(Pair(Step.PROMOTIONS, R.string.label_checkout_header_promo.getString()))
        if(!missedFavs.isNullOrEmpty())
            steps.add(Pair(Step.FAVOURITES, R.string.label_checkout_header_favourites.getString()))

        steps.add(Pair(Step.REVIEW, R.string.label_checkout_header_review.getString()))
        steps.add(Pair(Step.CONFIRMATION, R.string.label_checkout_header_confirmation.getString()))

        SessionAnalytics.currentpage = ProductPage.CHECKOUT_OVERVIEW.productPagename
        loadAdapter()
    }

    override fun onResume() {
        super.onResume()
        tv_total_price.text = session.cart?.spannablePrice

        // The total price is refreshed immediately and again on each `UpdateArticleEvent` while
        // the screen is resumed. This subscription is paired with the unsubscribe in `onPause`.
        Bus.subscribe<UpdateArticleEvent>(this) {
            tv_total_price.text = session.cart?.spannablePrice
        }
    }

    override fun onPause() {
        super.onPause()
        Bus.unsubscribe(this)
    }

    override fun onStop() {
        super.onStop()
        // The promotion-applied flag is cleared whenever the screen leaves the foreground.
        session.checkoutPromotionApplied = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches both adapters so the lists no longer hold them after the activity is destroyed.
        rv_steps.adapter = null
        rv_checkout.adapter = null
    }

    internal fun loadAdapter(){
        // `rv_steps` is a vertical list whose only row is the nested horizontal step indicator.
        rv_steps.layoutManager = LinearLayoutManager(rv_steps.context)
        val mainAdapter = CogoListAdapter()
        setSteps(mainAdapter)
        rv_steps.adapter = mainAdapter

        val rv_adapter = rv_steps.adapter as CogoListAdapter

        rv_checkout.layoutManager = LinearLayoutManager(rv_checkout.context)
        val secondaryAdapter = CogoListAdapter()
        // `CONFIRMATION` falls into `else`, which leaves the content list empty.
        when(steps[currentStep].first){
            Step.PROMOTIONS -> setPromotions(secondaryAdapter)
            Step.FAVOURITES -> setMissedFavourites(secondaryAdapter, missedFavs)
            Step.REVIEW -> setReview(secondaryAdapter)
            else -> {}
        }
        rv_checkout.adapter = secondaryAdapter
        val recyclerView_adapter = rv_checkout.adapter as CogoListAdapter
    }

    private fun setSteps(adapter: CogoListAdapter){
        adapter.apply {
            nestedRecycler(setStepsBlock)
        }
    }

    private fun setReview(adapter: CogoListAdapter) {
        // Keeps up to 20 off-screen rows cached for the long review list.
        rv_checkout.setItemViewCacheSize(20)

        GlobalScope.launch(Dispatchers.Main) {
            checkoutReview(this@CheckoutActivity, adapter)
        }
    }

    private fun setMissedFavourites(adapter: CogoListAdapter, missedFavourites: List<String>?) {
        // Only a null list returns early. An empty list would still add the header, but `loadView`
        // adds this step only when the list is non-empty.
        missedFavourites ?: return

        adapter.checkoutFavHeader()

        SessionAnalytics.currentAddList = CurrentList.ForgottenProducts

        visibilityBottomItems(false)

        var listOfMissedFavs = missedFavourites
        // Caps the list. For example, 80 missed favourites give 50 skeleton rows and pass only the
        // first 50 ids to the loader, while 12 give 12 of each.
        val range = if(missedFavourites.size >numberOfSuggestions){
            listOfMissedFavs = missedFavourites.subList(0,numberOfSuggestions)
            numberOfSuggestions
        } else listOfMissedFavs.size

        // Placeholder rows until the favourites are loaded
        (1..range).forEach{_ ->
            adapter.articleSkeleton()
        }

        // The capped list is handed to `loadMissedFavourites` on an IO coroutine after the
        // skeleton rows are already in the adapter.
        GlobalScope.launch(Dispatchers.IO){
            loadMissedFavourites(this@CheckoutActivity, adapter, listOfMissedFavs)
        }

    }

    private fun setPromotions(adapter: CogoListAdapter) {
        visibilityBottomItems(false)
        setMissedPromotions(adapter, missedPromotions)
    }

    private fun setMissedPromotions(adapter: CogoListAdapter, missedPromotions: List<OrderItem>?) {
        // Null or empty input adds nothing, not even the header.
        if(missedPromotions.isNullOrEmpty()) return

        adapter.checkoutPromoHeader()

        val listOfMissedPromos = if(missedPromotions.size > numberOfSuggestions)
            missedPromotions.subList(0, numberOfSuggestions)
        else missedPromotions

        if (listOfMissedPromos.isNotEmpty()) {
            listOfMissedPromos.forEach {
                adapter.basketArticle(MissedPromotionArticleBinder(it))
                // Each order item gets its own row, followed by one divider and one line for each
                // of its missed promotions, excluding `TYPE_71`. Inside the `forEach`, `it` still
                // refers to the order item, not the promotion.
                it.missedPromotions?.filter { it.promoType!= PromoType.TYPE_71 }?.forEach { missedPromo ->
                    adapter.dividerFullLength()
                    adapter.missedPromotionsLine(MissedPromotionLineBinder(missedPromo, it, this@CheckoutActivity, adapter))
                }
            }
        }
    }

    internal fun syncCart(){
        // Reloads the cart and both suggestion lists from the session, for example before
        // `loadAdapter` rebuilds the lists.
        runBlocking {
            cart = session.cart
            missedPromotions = session.missedPromotions
            missedFavs = session.missedFavourites
        }
    }

    private fun setMissedServiceCostActions(adapter: CogoListAdapter, actions: List<Espot>?) {
        // Adds the header and the grid only when there is at least one action.
        if(actions.isNotNullOrEmpty){
            adapter.header(MissedServiceCostHeader)
            adapter.nestedRecycler(MissedServiceCostGrid(this@CheckoutActivity, actions))
        }
    }

    internal fun confirmReservation() {
        // The spinner is shown before the checks so the user gets feedback right away.
        var spinner = CogoSpinnerDialog().show(this)

        val orderId = session.cartBasketModel?.orderId
        val handoverWindow = handoverWindowTimeInMillis

        // Without an order id or handover window nothing is sent, and the spinner shown above is
        // closed again.
        if(orderId!=null && handoverWindow != null)
        {
            val listOfOtherReservations: MutableList<OrderExtendAttribute> = mutableListOf()

            for(otherReservation in OtherReservation.values()){
                // Each `OtherReservation` value becomes one attribute keyed by its lower-cased
                // name. A value named FOO gives key "foo" with value "true" if it is in
                // `otherReservations`, otherwise "false".
                val key = otherReservation.name.lowercase(Locale.getDefault())
                val value = otherReservations.contains(otherReservation).toString()
                listOfOtherReservations += OrderExtendAttribute(key, value)
            }

            GlobalScope.launch(Dispatchers.IO){
                // A copy of the attribute list and the spinner are passed to `confirmCheckout` on
                // an IO coroutine.
                confirmCheckout(orderId, ArrayList(listOfOtherReservations), spinner)
            }
        } else spinner.hide()
    }

    private fun openTotalPriceBottomSheet(){
        TotalPriceBottomSheet.instance(false).show(supportFragmentManager)
    }

    internal fun visibilityBottomItems(isOverview: Boolean){
        // The same flag is passed to `show` for the conditions block and to `hide` for the price
        // views. The review step passes true, and the suggestion steps pass false.
        cl_general_conditions.show(isOverview)
        tv_total_price.hide(isOverview)
        biv_basket_price_more_info.hide(isOverview)
    }

    private fun getServiceValue(): String = runBlocking { loadServiceValue() }
}

/** Initial step index of the checkout flow. */
object Checkout {
    const val MAIN_ACTIVITY = 0
}

/** What the review step's row builders reach: the checkout screen being reviewed. */
class CheckoutReviewScope(val activity: CheckoutActivity)

/**
 * Fills the review step: delivery or pickup address, timeslot, contact details, totals, the items
 * per shop and, for pickup, the other reservations.
 */
internal suspend fun checkoutReview(activity: CheckoutActivity, adapter: CogoListAdapter) = with(activity) {
    val review = CheckoutReviewScope(activity)
    adapter.run {
        // Contacts are fetched only for home delivery. For pickup, `session.contactInfo` is
        // overwritten with null.
        val contactsForId = if (session.isHomeDelivery) CogoApplication.wcsAuthenticatedServiceDemo.getContacts() else null
        session.contactInfo = contactsForId
        session.cart?.run {
            if (items.isNotEmpty()) {
                // Sorting before `groupBy` keeps shop codes in ascending key order. Items from
                // shops B, A, B give keys A then B, with B holding both of its items.
                map = items.asSequence().sortedBy { it.shop.code }.groupBy({ it.shop.code }, { it })
                cart = this
            }
        }

        CogoAnalytics.trackScreen(Screen.RESERVATION, activity)
        CogoAnalytics.trackEvent(Event.CHECKOUT_OVERVIEW)
        // Switches the footer to the review layout before the rows are added.
        visibilityBottomItems(true)

        // Block 2 and 3
        if (session.isHomeDelivery) {
            header(HomeDeliveryHeader)
            addHomeDeliveryAddress(contactsForId)
        } else {
            header(PickupPointHeader)
            addPickupPointAddress()
        }

        // Block 4
        divider()
        item(block = TimeslotItem)

        // Block for delivery information
        if (session.isHomeDelivery) {
            // Each edit is written both to the activity's fields and to `DeliveryInfo`, so both
            // hold the latest phone number and comment.
            phoneNumber = contactsForId?.xtraPhoneNumber
            addDeliveryInfo(
                    phoneNumber = phoneNumber,
                    instruction = DeliveryInfo.comment,
                    setComment = {
                        comment = it
                        DeliveryInfo.comment = it
                    },
                    setPhoneNumber = {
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
            isTappable = false
            info = SessionAnalytics.userEmail ?: R.string.general_no_value.getString()
        }

        // Block 8
        if (!session.isHomeDelivery) {
            divider()
            item(block = ReviewPhoneItem)
        }

        // Block 9
        header(ReviewTotalsHeader)

        // Block 10
        header(ReviewTotalsInfoHeader)

        // The totals rows are added only when a cart is present.
        cart?.let { cart ->
            addTotalPriceItems(activity, cart, TotalPriceLayout.REVIEW)
            total(ReviewTotalsEstimated(cart))
        }

        // Block 12
        header(ReviewBasketHeader)

        // Block 13
        if (session.amountBioPlanet > 0) {
            item(true, BioPlanetReviewItem(review))
        }

        // Block 14
        if (session.amountGarmevik > 0 && session.amountBioPlanet > 0) {
            // A divider separates the two shop sections only when both have items.
            divider()
        }

        // Block 15
        if (session.amountGarmevik > 0) {
            item(true, GarmevikReviewItem(review))
        }

        // Block 16
        if (!session.isHomeDelivery) {
            header(OtherReservationsTitleHeader)
            header(OtherReservationsInfoHeader)
            val reservations = OtherReservation.values()
            // Adds one switch per `OtherReservation` value, with dividers only between them. With
            // three values the order is switch, divider, switch, divider, switch.
            reservations.forEach {
                switchItem(OtherReservationSwitch(review, it))
                if (reservations.indexOf(it) != reservations.lastIndex) {
                    divider()
                }
            }
        }
    }
}
