/*
 * Holds the app's in-memory session state: tokens, the current basket model, cart, order history,
 * banners, espots and debug handover overrides. Many properties are recomputed on each read from
 * prefs, RemoteConfigSession or the current cartBasketModel, so shop, region, catalog ids,
 * delivery eligibility and handover dates change as soon as that model is replaced. Several
 * getters read through the global `session` rather than `this`, so they match this instance only
 * when it is that global object. Setting orderHistory posts a badge count on the main thread, and
 * setting homeActivityAvailable triggers clock.checkPortAort. logout clears tokens and basket
 * state, then logs out of the integration SDK, the QR data and, when enabled, Intercom.
 */
package be.garmevik.collectandgo.utilities

import android.content.Context
import android.view.accessibility.AccessibilityManager

import be.garmevik.collectandgo.CogoApplication
import be.garmevik.collectandgo.Environment
import be.garmevik.collectandgo.clock
import be.garmevik.collectandgo.prefs
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.extensions.FR
import be.garmevik.collectandgo.extensions.hourForLanguage
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.analytics.AnalyticsProtocol
import be.garmevik.collectandgo.model.assortment.CategoryAttribute
import be.garmevik.collectandgo.model.assortment.OrderableArticle
import be.garmevik.collectandgo.model.basketContext.BasketContext
import be.garmevik.collectandgo.model.cart.Cart
import be.garmevik.collectandgo.model.cart.CartBasketModel
import be.garmevik.collectandgo.model.cart.OrderItem
import be.garmevik.collectandgo.model.cart.hasBioProducts
import be.garmevik.collectandgo.model.delivery.ContactInfoResponse
import be.garmevik.collectandgo.model.dto.ListProductsResponse
import be.garmevik.collectandgo.model.dto.PromoType
import be.garmevik.collectandgo.model.dto.WCSDefaults
import be.garmevik.collectandgo.model.dto.XcomRegValues
import be.garmevik.collectandgo.model.enums.AppEnvironment
import be.garmevik.collectandgo.model.enums.ListType
import be.garmevik.collectandgo.model.enums.Region
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.espots.BaseMarketingSpotRecipe
import be.garmevik.collectandgo.model.espots.Espot
import be.garmevik.collectandgo.model.espots.EspotKey
import be.garmevik.collectandgo.model.events.HandleIntercomEvent
import be.garmevik.collectandgo.model.events.OrderHistoryUpdatedEvent
import be.garmevik.collectandgo.model.handoverwindows.HandoverDate
import be.garmevik.collectandgo.model.orders.OrderDetailsDTO
import be.garmevik.collectandgo.model.orders.OrderHistory
import be.garmevik.collectandgo.model.pickuppoints.PickupPointDetails
import be.garmevik.collectandgo.model.recipe.Ingredient
import be.garmevik.toolkit.util.IntegrationUtility
import be.garmevik.toolkit.util.QRHandling.QRUtility
import be.garmevik.toolkit.util.TokenHelper

import com.dalreza.framework.currentActivity
import com.dalreza.framework.extensions.isNotNullOrEmpty
import com.dalreza.framework.extensions.toStringWith
import com.dalreza.framework.utility.LanguageUtility
import com.talvino.framework.busmodule.Bus
import com.talvino.maintenancemodule.MaintenanceMessage

import io.intercom.android.sdk.Intercom

import java.util.Calendar
import java.util.Date

/**
 * Each `var` here that has only a custom getter ignores any value assigned to it: the assignment
 * lands in an unread backing field and reads keep returning the computed source.
 */
class Session {

    //region General Attributes
    var applicationStarted = false
    var checkoutPromotionApplied: Boolean = false
    var refreshToken: String = ""
    var accessToken: String = ""

    var wcToken: String = ""
    var wcTrustedToken: String = ""
    var userId: String = ""
    var jSessionId: String? = null

    //endregion
    //region Session attributes
    var basketContext: BasketContext? = null
    var cartBasketModel: CartBasketModel? = null


    var orderedItems: Cart? = null
    var lastAmendableOrder: OrderDetailsDTO? = null
    /** The order data being loaded in the background ([HISTORY_BACKGROUND] or [ORDERAMEND_BACKGROUND]), or null. */
    var orderRequest: String? = null
    var missedFavourites: List<String>? = null

    /**
     * Computed once, on first access, so later changes to xcomRegValues are not picked up. A value
     * of "250" gives 0.25, while a missing or non-numeric value falls back to 100 and gives 0.1.
     */
    val defaultWeightConversionFactor by lazy {
        (xcomRegValues?.xcomreg?.value?.toFloatOrNull() ?: 100.0f) / 1000
    }
    var isXtraInHomeDeliveryRegion = false
    /** Set while a delivery is being ordered for the first time; the basket refresh then skips the HOP step. */
    var isFirstTimeDelivery = false

    var addOrder: OrderableArticle? = null
    var cart: Cart? = null
    //Amend Order
    var isNewCartSelected: Boolean = false

    //deeplinks
    var deepLinkObject: DeepLinkObject? = null
    var isInForeground: Boolean = true
    var firstMessage: Boolean = true

    //region Cart attributes
    var minTotalPriceBasket: Float = 0.0f
        get() = prefs.minAmountDelivery
    //endregion

    var checkCartOutOfRange: Boolean = false

    //endregion
    //region Pickup point cache
    val comments: MutableMap<String, Pair<String, Boolean>> = LinkedHashMap()

    /**
     * Returns the quantity of the first basket line with this product id, or null when there is no
     * basket, no items or no match.
     */
    fun getQuantityFromBasket(productId: String): Float? =
        session.cartBasketModel?.cartBasketItems?.firstOrNull { it.productId == productId }?.quantity?.toFloat()

    /**
     * Returns the text half of the cached pair. A null id or an unknown id finds no entry and
     * gives null.
     */
    fun commentForId(id: String?): String? {
        return comments[id]?.first
    }

    /**
     * True only when an entry exists and its flag is true, so a missing id gives false.
     */
    fun commentSavedForId(id: String): Boolean {
        return comments[id]?.second == true
    }
    //endregion

    //region Food
    val hashMapIngredient: MutableMap<String, MutableList<Ingredient>> = LinkedHashMap()
    /**
     * Depends on the token from TokenHelper, not on the accessToken field. An empty token means
     * not authenticated.
     */
    val isAuthenticated: Boolean
        get() = (xtraToken.isNotEmpty())
    val environment: AppEnvironment
        get() = AppEnvironment.STORE

    /**
     * FR maps to "fr", and every other language falls back to "nl".
     */
    val currentLanguageId: String
        get() = if (LanguageUtility.language == FR) "fr" else "nl"

    /**
     * Same FR test as currentLanguageId. Every non-FR language gets "-1001".
     */
    val currentlangId: String
        get() = if (LanguageUtility.language == FR) "-2" else "-1001"

    /**
     * Luxembourg only when the basket's region string equals the Luxemburg shop's available name.
     * No basket means Belgium.
     */
    val region: Region
        get() = if (cartBasketModel?.region == Shop.Luxemburg.shopAvailableName) {
            Region.Luxembourg
        } else {
            Region.Belgium
        }

    /**
     * Defaults to Garmevik when there is no basket, unlike analyticsShop.
     */
    val shop: Shop
        get() = cartBasketModel?.shop ?: Shop.Garmevik

    var xcomRegValues: XcomRegValues? = null
        get() = prefs.xComReg?.xComReg


    //region listproducts
    var customerLists: ListProductsResponse? = null
        get() = prefs.getListCache(ListType.CUSTOMER)?.list
    var top250: ListProductsResponse? = null
        get() = prefs.getListCache(ListType.TOP250)?.list
    /**
     * Only a Catalog basket context carries these ids. Any other context, or none, gives null.
     */
    var top250Ids: List<String>? = null
        get() = (basketContext as? BasketContext.Catalog)?.top250Ids
    var merchandiser: ListProductsResponse? = null
        get() = prefs.getListCache(ListType.MERCHANDISER)?.list

    /**
     * No default, so this is null whenever no basket is loaded.
     */
    val analyticsShop: Shop?
        get() = cartBasketModel?.shop

    var lastOrder: ListProductsResponse? = null
        get() = prefs.getListCache(ListType.LASTORDER)?.list
    val orderId: String?
        get() = session.cartBasketModel?.orderId

    val canShowFreePromotions: Boolean
        get() = if (session.shop == Shop.BioPlanet)
            RemoteConfigSession.showFreeProductsBio
        else
            RemoteConfigSession.showFreeProductsClp


    /**
     * Prefers the basket's catalog for the current shop: CLP for Garmevik and Luxemburg, bio for
     * BioPlanet. For example, a Luxemburg basket whose clpCatalogId is null falls through to the
     * default catalog whose shopId equals Shop.Luxemburg.code.
     */
    val catalogId: String?
        get() {
            session.cartBasketModel?.let {
                val catalogId: String? = when (session.shop) {
                    Shop.Garmevik, Shop.Luxemburg -> {
                        it.clpCatalogId
                    }
                    Shop.BioPlanet -> {
                        it.bioCatalogId
                    }
                }
                if (catalogId != null) {
                    return catalogId
                }
            }
            return defaults?.defaultCatalogs?.first { it.shopId == shop.code }?.catalogId
        }

    val bioCatalogId: String?
        get() {
            session.cartBasketModel?.bioCatalogId?.let {
                return it
            }
            return defaults?.defaultCatalogs?.first { it.shopId == Shop.BioPlanet.code }?.catalogId
        }

    val clpCatalogId: String?
        get() {
            session.cartBasketModel?.clpCatalogId?.let {
                return it
            }
            // Both Garmevik and Luxembourg defaults count as a valid CLP catalog.
            return defaults?.defaultCatalogs?.first { it.shopId == Shop.Garmevik.code || it.shopId == Shop.Luxemburg.code }?.catalogId
        }
//endregion

    var defaults: WCSDefaults? = null
        get() = prefs.defaults?.defaults

    /**
     * True only when a current activity exists and its AccessibilityManager reports isEnabled. No
     * activity gives false.
     */
    val isTalkBackAvailableEnabled: Boolean
        get() {
            val accessibilityService = currentActivity()?.getSystemService(
                Context.ACCESSIBILITY_SERVICE
            ) as? AccessibilityManager
            return accessibilityService?.isEnabled == true
        }

    var contactInfo: ContactInfoResponse? = null

    /**
     * Counts basket lines, not quantities, so one line with 5 units counts as 1.
     */
    val orderAmount: Int?
        get() = cartBasketModel?.cartBasketItems?.size

    /**
     * The new value is passed explicitly because postBadgeAmount's default argument would re-read
     * session.orderHistory.
     */
    var orderHistory: OrderHistory? = null
        set(value) {
            field = value
            postBadgeAmount(value)
        }

    /**
     * Luxemburg items are counted together with Garmevik items.
     */
    val amountGarmevik: Int
        get() = getCartAmount(Shop.Garmevik) + getCartAmount(Shop.Luxemburg)

    val amountBioPlanet: Int
        get() = getCartAmount(Shop.BioPlanet)

    /**
     * Counts cart items for this shop, or 0 when there is no cart.
     */
    private fun getCartAmount(shop: Shop): Int = cart?.items?.filter { it.shop == shop }?.size ?: 0

    /**
     * The badge is unread Intercom messages plus orders that are both amendable and open. Example:
     * 2 unread messages plus the orders [open amendable, closed amendable, open non-amendable]
     * give 2 + 1 = 3.
     */
    fun postBadgeAmount(value: OrderHistory? = session.orderHistory) {
        val unReadMessages = HandleIntercomEvent.unReadMessages
        val pendingHandOvers = value?.order?.filter { it.isAmmendable && it.isOpen }?.size ?: 0
        // Its subscribers redraw views, so the event is delivered on the main thread.
        android.os.Handler(android.os.Looper.getMainLooper()).post { Bus.post(OrderHistoryUpdatedEvent(unReadMessages + pendingHandOvers)) }
    }

    /**
     * Switches between the bio and CLP week-menu espot keys on each read, based on the current
     * shop.
     */
    var weekmenuId: String = EspotKey.WeekmenuBio.getKey()
        get() = (if (shop == Shop.BioPlanet) EspotKey.WeekmenuBio else EspotKey.WeekmenuClp).getKey()

    var topHomeBanners: List<BaseMarketingSpotRecipe> = emptyList()
    var botHomeBanners: List<BaseMarketingSpotRecipe> = emptyList()
    var emergencyBanners: List<BaseMarketingSpotRecipe> = emptyList()
    var onBoardingUrls: List<String> = emptyList()

    /**
     * Keeps espots that are in their date range and whose shopName equals one of the given shops'
     * codes. An empty list of shops returns nothing.
     */
    fun getEspots(shops: List<Shop> = listOf(shop)): List<Espot> {
        return espots.filter { espot -> espot.isInDateRange() && shops.any { it.code == espot.shopName } }
    }

    /**
     * Returns the first in-range espot with this coupon id, skipping expired duplicates. Null when
     * none matches.
     */
    fun getEspot(couponId: String): Espot? {
        return espots.find { it.couponId == couponId && it.isInDateRange() }
    }

    /**
     * Read from prefs on each access, and empty when nothing is cached.
     */
    var espots: List<Espot> = emptyList()
        get() = prefs.espots?.espots ?: emptyList()

    var catalogInvalidated: Boolean = false

    val isAmendOrder: Boolean
        get() {
            return session.cartBasketModel?.isAmendableOrder() == true
        }

    /**
     * True only when a basket exists, is not amendable, has no items (or a null item list), no new
     * cart was selected, and amendableOrderList is non-empty.
     */
    val isPreAmendAndPreNew: Boolean
        get() {
            if (session.cartBasketModel == null || session.cartBasketModel?.isAmendableOrder() == true) return false
            val hasNoItems = (cartBasketModel?.cartBasketItems?.isEmpty() ?: true) && !isNewCartSelected
            return hasNoItems && (session.cartBasketModel?.amendableOrderList?.isNotEmpty() ?: false)
        }

    val missedPromotions: List<OrderItem>?
        get() {
            // Items whose missedPromotions list is null or empty are dropped first. Below, an item
            // whose only missed promotions are TYPE_71 is dropped, while one with TYPE_71 plus any
            // other type is kept.
            val items = cart?.items?.filter { it.missedPromotions?.isNotEmpty() == true }
            if (!testVisibility) {
                items?.filter { !it.containsCategoryAttribute(CategoryAttribute.Antiboost) }
            }
            // Keeps non-antiboost items having at least one promotion other than type 71
            return items?.filter { !it.containsCategoryAttribute(CategoryAttribute.Antiboost) }?.filter { item ->
                item.missedPromotions?.any { missedPromotion ->
                    missedPromotion.promoType != PromoType.TYPE_71
                } ?: false
            }
        }

    //region OOH on pdp
    var message: HashMap<MaintenanceMessage, Boolean>? = null

    // False when there are no maintenance messages or one of them is flagged false
    var showMessages: Boolean = true
        get() = message?.any { !it.value } == false

    var testVisibility: Boolean = false
    //endregion

    //region Handover
    val pickupPointDetails: PickupPointDetails?
        get() = session.cartBasketModel?.currentPickupPointDetails

    /**
     * Uses the pickup point's commercialName, falls back to handoverPointTitle, and is null when
     * no basket is loaded.
     */
    val pickupPointName: String?
        get() {
            return session.cartBasketModel?.run {
                currentPickupPointDetails?.commercialName ?: handoverPointTitle
            }
        }
    val pickupPointId: String?
        get() = session.cartBasketModel?.collectionPointId

    var xtraTokenRefreshed: Long = 0L

    /**
     * Driven by the currentFlowIsHomeDelivery flag, not by isHomeDelivery.
     */
    val handOverServiceId: String
        get() = if (currentFlowIsHomeDelivery) {
            "HOMEDELIVERYNEXTDAY"
        } else {
            "COLLECTNEXTDAY"
        }

    /**
     * For non-BioPlanet shops, a basket marked home delivery also reads as home delivery when
     * delivery is not allowed but shouldPreventHomeDeliveryOrder holds. That case needs basket
     * items and the customer outside the delivery region.
     */
    val isHomeDelivery: Boolean
        get() {
            return when (shop) {
                Shop.BioPlanet -> {
                    session.cartBasketModel?.isHomeDelivery == true
                }
                else -> {
                    (isDeliveryAllowed && session.cartBasketModel?.isHomeDelivery == true)
                            || shouldPreventHomeDeliveryOrder
                }
            }
        }

    /**
     * In the CLP/Lux branch, a null cart gives false, because the bio check compares with `==
     * false`.
     */
    val isDeliveryAllowed: Boolean
        get() {
            return when (shop) {
                Shop.BioPlanet -> {
                    RemoteConfigSession.enableHomeDelivery && session.cartBasketModel?.isHomeDelivery == true
                }
                else -> {  //clp or lux
                    RemoteConfigSession.enableHomeDelivery && isXtraInHomeDeliveryRegion && shop != Shop.BioPlanet &&
                            cart?.hasBioProducts == false
                }
            }
        }

    /**
     * True only when delivery is not allowed, the basket is marked home delivery, has items, and
     * the customer is outside the home delivery region.
     */
    val shouldPreventHomeDeliveryOrder: Boolean
        get() {
            var hasHomeDelivery = false
            if (!isDeliveryAllowed && session.cartBasketModel?.isHomeDelivery == true
                && session.cartBasketModel?.cartBasketItems.isNotNullOrEmpty && !isXtraInHomeDeliveryRegion
            ) {
                hasHomeDelivery = true
            }
            return hasHomeDelivery
        }

    /**
     * Set from outside and read only by handOverServiceId.
     */
    var currentFlowIsHomeDelivery = false

    val handoverDate: HandoverDate?
        get() = session.cartBasketModel?.handoverDate

    val basketHandoverSlot: String?
        get() = session.cartBasketModel?.getHandoverSlotText()

    /**
     * Keeps the first two characters of each "HHmm" time. For example, "1400" and "1600" become
     * "14" and "16", each followed by the language's hour suffix, after the short date.
     */
    val basketHandoverText: String
        get() {
            val dateFormatted = session.cartBasketModel?.handoverDate?.fullDateShort
            val hourFrom = session.cartBasketModel?.handoverTimeFrom
            val hourUntil = session.cartBasketModel?.handoverTimeTo
            return "$dateFormatted | ${hourFrom?.substring(0..1)}$hourForLanguage - ${hourUntil?.substring(0..1)}$hourForLanguage"
        }
//endregion

    fun dateStringFutureDay(addDate: Int): String {
        // Adds whole 24-hour periods of milliseconds. The 24L keeps the product a Long so large
        // day counts do not overflow Int. For example, 2 adds 172,800,000 ms, and negative values
        // give past dates.
        return Date(Date().time + (addDate * 24L * 60 * 60 * 1000)).toStringWith("yyyyMMdd")
    }

    var refreshNoServiceCost: Boolean = false
    /**
     * reset runs before the external logouts, so the session no longer holds tokens or basket
     * state while those calls run.
     */
    fun logout() {
        reset()
        applicationStarted = false

        IntegrationUtility.getInstance().logoutUser(CogoApplication.instance)
        QRUtility(CogoApplication.instance).eraseQrData()
        if (RemoteConfigSession.helpDeskIntercomEnabled) {
            Intercom.client().logout()
        }
    }

    /**
     * Clears only the two wc tokens, basketContext and cartBasketModel. cart, orderHistory,
     * accessToken, refreshToken and userId keep their values.
     */
    private fun reset() {
        wcToken = ""
        wcTrustedToken = ""
        basketContext = null
        cartBasketModel = null
    }

    /**
     * Flattens the nested customer lists, skips null product ids, and removes duplicates while
     * keeping first-seen order.
     */
    val customerIds: List<String>
        get() {
            val itemIds = mutableListOf<String>()
            customerLists?.listItems?.forEach {
                it.listItems?.forEach {
                    it.products?.forEach {
                        it.productId?.let { itemIds.add(it) }
                    }
                }
            }
            return itemIds.distinct()
        }

    /**
     * Queried from TokenHelper on every read. Nothing is cached here.
     */
    val xtraToken: String
        get() = TokenHelper.getInstance().getAccessToken(CogoApplication.instance)

    /**
     * In debug mode the debug date and time replace the basket's values. A null debugPortDate
     * gives null even when the basket has a date.
     */
    val portDate: HandoverDate?
        get() = when {
            session.isDebugAortPort -> debugPortDate?.let { HandoverDate(it).withTime(debugPortTime) }
            else -> session.cartBasketModel?.portDate?.withTime(portTime)
        }

    val portTime: String?
        get() = session.cartBasketModel?.portTime

    val aortDate: HandoverDate?
        get() = when {
            session.isDebugAortPort -> debugAortDate?.let { HandoverDate(it).withTime(debugAortTime) }
            else -> session.cartBasketModel?.aortDate?.withTime(aortTime)
        }

    val aortTime: String?
        get() = session.cartBasketModel?.aortTime

    /**
     * The debug dates and times below are read only while this flag is true.
     */
    var isDebugAortPort: Boolean = false
    var debugAortDate: Date? = null
    var debugAortTime: String? = null
    var debugPortDate: Date? = null
    var debugPortTime: String? = null
    var commentOrderItem: AnalyticsProtocol? = null

    val isDebugModOn: Boolean get() = prefs.debugMode

    /**
     * Persists first, so isDebugModOn already returns the new value when the event is posted.
     */
    fun setDebugMod(isOn: Boolean) {
        prefs.debugMode = isOn
        Bus.post(SwitchDebugModEvent(isOn))
    }

    /**
     * Every assignment calls clock.checkPortAort, even when the value does not change.
     */
    var homeActivityAvailable: Boolean = false
        get() = field
        set(value) {
            field = value
            clock.checkPortAort()
        }

    var isTestMode: Boolean = false

    // Applies an "HHmm" time string to the date
    private fun HandoverDate.withTime(time: String?): HandoverDate {
        // Sets the hour and minute from "HHmm": "0930" gives 09:30 and null gives 00:00. Seconds
        // and milliseconds are kept from the original date.
        val cal = Calendar.getInstance()
        cal.time = this.date
        cal.set(Calendar.HOUR_OF_DAY, time?.substring(0, 2)?.toInt() ?: 0)
        cal.set(Calendar.MINUTE, time?.substring(2, 4)?.toInt() ?: 0)
        return HandoverDate(cal.time)
    }

    /**
     * Has no backing field. Both reads and writes go straight to prefs.
     */
    var initialJSessionIdRequest: Boolean
        set(value) {
            prefs.initialJSessionIDRequest = value
        }
        get() {
            return prefs.initialJSessionIDRequest
        }

    /**
     * Passes the language in effect at call time, so a later language change is not picked up by
     * this call.
     */
    fun start(){
        IntegrationUtility.getInstance().initSdk(CogoApplication.instance, Environment.xtraClient, LanguageUtility.language, Environment.xtraType, Environment.xtraLogging)
    }

    companion object {
        /**
         * Values used for orderRequest to mark which background load is in progress.
         */
        const val HISTORY_BACKGROUND = "historyBackground"
        const val ORDERAMEND_BACKGROUND = "orderAmendBackground"
    }
}
