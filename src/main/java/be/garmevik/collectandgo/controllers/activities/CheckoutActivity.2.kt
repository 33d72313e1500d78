package be.garmevik.collectandgo.controllers.activities

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.articleSkeleton
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.missedPromotionsLine
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.basketArticle
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout.checkoutFavHeader
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout.checkoutPromoHeader
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout.nestedRecycler
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.dividerFullLength
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.controllers.dialogs.TotalPriceBottomSheet
import be.garmevik.collectandgo.model.analytics.ProductPage
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.basketContext.handoverWindowTimeInMillis
import be.garmevik.collectandgo.model.cart.Cart
import be.garmevik.collectandgo.model.cart.OrderItem
import be.garmevik.collectandgo.model.dto.PromoType
import be.garmevik.collectandgo.model.espots.Espot
import be.garmevik.collectandgo.model.events.UpdateArticleEvent
import be.garmevik.collectandgo.model.orders.OrderExtendAttribute
import be.garmevik.collectandgo.utilities.CurrentList
import be.garmevik.collectandgo.utilities.SessionAnalytics

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.isNotNullOrEmpty
import com.dalreza.framework.extensions.show
import com.talvino.framework.busmodule.Bus

import kotlinx.android.synthetic.main.activity_checkout.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.jetbrains.anko.sdk25.coroutines.onClick

import java.util.Locale

class CheckoutActivity: CogoToolbarActivity<Toolbar>(){

    override val toolbar: Toolbar
        get() = toolbar_checkout

    override val screen: Screen = Screen.CHECKOUT
    override val layout = R.layout.activity_checkout
    override val startEnterAnim: Int? = R.anim.fade_in
    override val startExitAnim: Int? = R.anim.fade_out
    override val finishEnterAnim: Int? = R.anim.slide_in_left
    override val finishExitAnim: Int? = R.anim.slide_out_right

    internal var currentStep = 0
    var cart: Cart? = null
    private var missedFavs: List<String>? = null
    private var missedPromotions: List<OrderItem>? = null
    // Maximum number of suggested articles shown per step
    private val numberOfSuggestions = 50
    var phoneNumber: String? = null
    var comment: String? = null
    internal val steps = arrayListOf<Pair<Step, String>>()
    internal val otherReservations = arrayListOf<OtherReservation>()
    internal val otherReservationsAnalytics = arrayListOf<String>()
    lateinit var map: Map<String, List<OrderItem>>


    init {
        cart = session.cart
        missedFavs = session.missedFavourites
        missedPromotions = session.missedPromotions
    }

    override fun loadListeners() {
        btn_checkout_confirm.onClick { onCheckoutConfirmClick() }
        biv_basket_price_more_info.onClick { openTotalPriceBottomSheet() }
        tv_total_price.onClick { openTotalPriceBottomSheet()  }

        val serviceValue = getServiceValue()
        checkBox_terms_conditions.setTypeServiceSmall(serviceValue)
    }

    override fun localize() {
        toolbar.title = R.string.label_checkout_title.getString()

        checkoutButtonText()
    }

    internal fun checkoutButtonText(){
        // The button reads "confirm" on the step just before the last, because the last step is
        // the confirmation screen itself; every earlier step reads "continue".
        btn_checkout_confirm.text = (if (currentStep!=steps.lastIndex-1) R.string.label_checkout_continue else R.string.label_checkout_confirm).getString()
    }

    override fun loadView(){
        super.loadView()

        // Steps are built in a fixed order: promotions and favourites only when the session has
        // any, then review and confirmation always, so the list holds at least two entries and
        // currentStep indexes into it.
        if(!missedPromotions.isNullOrEmpty())
            steps.add(Pair(Step.PROMOTIONS, R.string.label_checkout_header_promo.getString()))
        if(!missedFavs.isNullOrEmpty())
            steps.add(Pair(Step.FAVOURITES, R.string.label_checkout_header_favourites.getString()))

        steps.add(Pair(Step.REVIEW, R.string.label_checkout_header_review.getString()))
        steps.add(Pair(Step.CONFIRMATION, R.string.label_checkout_header_confirmation.getString()))

        SessionAnalytics.setCurrentpage(ProductPage.CHECKOUT_OVERVIEW.productPagename)
        loadAdapter()
    }

    override fun onResume() {
        super.onResume()
        tv_total_price.text = session.cart?.spannablePrice

        // Subscribed in onResume and released in onPause, so the total price only refreshes while
        // the screen is in front.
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
        // The applied-promotion flag is cleared whenever the screen stops, including when another
        // screen covers it.
        session.setCheckoutPromotionApplied(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the adapters on destroy drops the lists' references to their holders.
        rv_steps.adapter = null
        rv_checkout.adapter = null
    }

    internal fun loadAdapter(){
        rv_steps.layoutManager = LinearLayoutManager(rv_steps.context)
        val mainAdapter = CogoListAdapter()
        setSteps(mainAdapter)
        rv_steps.adapter = mainAdapter

        val rv_adapter = rv_steps.adapter as CogoListAdapter

        rv_checkout.layoutManager = LinearLayoutManager(rv_checkout.context)
        val secondaryAdapter = CogoListAdapter()
        // The step list is rebuilt on every call, but only the current step fills the secondary
        // list; the confirmation step leaves it empty.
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
            nestedRecycler(checkoutSteps(this@CheckoutActivity))
        }
    }

    private fun setReview(adapter: CogoListAdapter) {
        rv_checkout.setItemViewCacheSize(20)

        GlobalScope.launch(Dispatchers.Main) {
            checkoutReview(this@CheckoutActivity, adapter)
        }
    }

    private fun setMissedFavourites(adapter: CogoListAdapter, missedFavourites: List<String>?) {
        // A null list shows nothing, not even the header, but an empty list still shows the header
        // with no rows.
        missedFavourites ?: return

        adapter.checkoutFavHeader()

        SessionAnalytics.setCurrentAddList(CurrentList.ForgottenProducts)

        visibilityBottomItems(false)

        var listOfMissedFavs = missedFavourites
        // Only the first numberOfSuggestions favourites are loaded; with 70 favourites and a limit
        // of 50, 50 skeleton rows are shown and 50 are fetched.
        val range = if(missedFavourites.size >numberOfSuggestions){
            listOfMissedFavs = missedFavourites.subList(0,numberOfSuggestions)
            numberOfSuggestions
        } else listOfMissedFavs.size

        // Placeholder rows until the favourites are loaded
        (1..range).forEach{_ ->
            adapter.articleSkeleton()
        }

        // The favourites are fetched off the main thread into the same adapter that already holds
        // the skeleton rows.
        GlobalScope.launch(Dispatchers.IO){
            loadMissedFavourites(this@CheckoutActivity, adapter, listOfMissedFavs)
        }

    }

    private fun setPromotions(adapter: CogoListAdapter) {
        visibilityBottomItems(false)
        setMissedPromotions(adapter, missedPromotions)
    }

    private fun setMissedPromotions(adapter: CogoListAdapter, missedPromotions: List<OrderItem>?) {
        // Unlike favourites, an empty promotion list skips the header as well.
        if(missedPromotions.isNullOrEmpty()) return

        adapter.checkoutPromoHeader()

        val listOfMissedPromos = if(missedPromotions.size > numberOfSuggestions)
            missedPromotions.subList(0, numberOfSuggestions)
        else missedPromotions

        if (listOfMissedPromos.isNotEmpty()) {
            listOfMissedPromos.forEach {
                adapter.basketArticle(missedPromotionClick(it))
                // Promotions of type 71 get no line of their own under the article; every other
                // missed promotion gets a divider and a line.
                it.missedPromotions?.filter { it.promoType!= PromoType.TYPE_71 }?.forEach { missedPromo ->
                    adapter.dividerFullLength()
                    adapter.missedPromotionsLine(missedPromotionLine(missedPromo, it, this@CheckoutActivity, adapter))
                }
            }
        }
    }

    /**
     * Reloads cart and missed lists from the session so the next loadAdapter call reflects changes
     * made during checkout.
     */
    internal fun syncCart(){
        runBlocking {
            cart = session.cart
            missedPromotions = session.missedPromotions
            missedFavs = session.missedFavourites
        }
    }

    private fun setMissedServiceCostActions(adapter: CogoListAdapter, actions: List<Espot>?) {
        if(actions.isNotNullOrEmpty()){
            adapter.header(serviceCostHeader())
            adapter.nestedRecycler(missedServiceCostActions(this@CheckoutActivity, actions))
        }
    }

    internal fun confirmReservation() {
        var spinner = CogoSpinnerDialog().show(this)

        val orderId = session.cartBasketModel?.orderId
        val handoverWindow = handoverWindowTimeInMillis

        // Without an order id or handover window nothing is sent, and the spinner shown above
        // stays open.
        if(orderId!=null && handoverWindow != null)
        {
            val listOfOtherReservations: MutableList<OrderExtendAttribute> = mutableListOf()

            // Every OtherReservation value is sent, as its lowercased name with "true" or "false"
            // for whether it was selected, so the server always receives the full set.
            for(otherReservation in OtherReservation.values()){
                val key = otherReservation.name.lowercase(Locale.getDefault())
                val value = otherReservations.contains(otherReservation).toString()
                listOfOtherReservations += OrderExtendAttribute(key, value)
            }

            GlobalScope.launch(Dispatchers.IO){
                sendReservation(listOfOtherReservations, orderId, this@CheckoutActivity, spinner)
            }
        }
    }

    private fun openTotalPriceBottomSheet(){
        TotalPriceBottomSheet.instance(false).show(supportFragmentManager)
    }

    /**
     * True shows the general conditions and hides the price row; false does the reverse, as on the
     * promotion and favourite steps.
     */
    internal fun visibilityBottomItems(isOverview: Boolean){
        cl_general_conditions.show(isOverview)
        tv_total_price.hide(isOverview)
        biv_basket_price_more_info.hide(isOverview)
    }

    /**
     * Blocks the calling thread until the service value is loaded, because the terms checkbox
     * needs it before the listeners are done.
     */
    private fun getServiceValue(): String = runBlocking { loadServiceValue() }
}
