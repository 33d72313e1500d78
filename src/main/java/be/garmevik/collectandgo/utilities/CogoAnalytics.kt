/*
 * Sends screen views and user actions to Adobe Analytics, writes the same data to the app's
 * analytics log, and passes it to the logScreen and logEvent extensions. Screens and events carry
 * a list of VariableScope values. Each scope is turned into a map of tracking variables by helper
 * functions in the analytics packages, and the maps are merged into the one payload sent. Screen
 * tracking also records the current page and a short history of screen names in SessionAnalytics.
 * Except for trackEventWithoutConsent, sending only happens when OneTrust reports target consent.
 */
package be.garmevik.collectandgo.utilities

import android.app.Activity
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.extensions.logEvent
import be.garmevik.collectandgo.extensions.logScreen
import be.garmevik.collectandgo.model.analytics.AnalyticsProtocol
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.analytics.VariableScope
import be.garmevik.collectandgo.model.analytics.screenToTemplate
import be.garmevik.collectandgo.utilities.analytics.contenttracking.setContentClick
import be.garmevik.collectandgo.utilities.analytics.contenttracking.setContentImpression
import be.garmevik.collectandgo.utilities.analytics.contenttracking.setContentView
import be.garmevik.collectandgo.utilities.analytics.defaulttracking.basicVariables
import be.garmevik.collectandgo.utilities.analytics.defaulttracking.userVariables
import be.garmevik.collectandgo.utilities.analytics.defaulttracking.filterVariables
import be.garmevik.collectandgo.utilities.analytics.defaulttracking.sortVariables
import be.garmevik.collectandgo.utilities.analytics.defaulttracking.searchVariables
import be.garmevik.collectandgo.utilities.analytics.ecommercetracking.setCartAddition
import be.garmevik.collectandgo.utilities.analytics.ecommercetracking.setCartAmendAddition
import be.garmevik.collectandgo.utilities.analytics.ecommercetracking.setCartAmendRemoval
import be.garmevik.collectandgo.utilities.analytics.ecommercetracking.setCartRemoval
import be.garmevik.collectandgo.utilities.analytics.ecommercetracking.setCartRemoveAll
import be.garmevik.collectandgo.utilities.analytics.ecommercetracking.setCartCheckout
import be.garmevik.collectandgo.utilities.analytics.ecommercetracking.setPromotionClick
import be.garmevik.collectandgo.utilities.analytics.ecommercetracking.setPromotionImpression
import be.garmevik.collectandgo.utilities.analytics.ecommercetracking.setProductClick
import be.garmevik.collectandgo.utilities.analytics.ecommercetracking.setProductDetail
import be.garmevik.collectandgo.utilities.analytics.ecommercetracking.setProductImpression
import be.garmevik.collectandgo.utilities.analytics.ecommercetracking.basicVariablesOrder
import be.garmevik.collectandgo.utilities.analytics.ecommercetracking.setCheckoutConfirmation
import be.garmevik.collectandgo.utilities.analytics.eventtracking.createFavoriteList
import be.garmevik.collectandgo.utilities.analytics.eventtracking.removeFavoriteList
import be.garmevik.collectandgo.utilities.analytics.eventtracking.addProductFavoriteList
import be.garmevik.collectandgo.utilities.analytics.eventtracking.removeProductFavoriteList
import be.garmevik.collectandgo.utilities.analytics.eventtracking.productAddComment
import be.garmevik.collectandgo.utilities.analytics.eventtracking.selectionPickupPoint
import be.garmevik.collectandgo.utilities.analytics.eventtracking.selectionTimeSlot
import be.garmevik.collectandgo.utilities.analytics.eventtracking.setInfoNotification
import be.garmevik.collectandgo.utilities.analytics.eventtracking.setErrorNotification
import be.garmevik.collectandgo.utilities.analytics.eventtracking.setInteraction
import be.garmevik.collectandgo.utilities.analytics.eventtracking.outboundVariables
import be.garmevik.collectandgo.utilities.analytics.eventtracking.NotificationType
import be.garmevik.collectandgo.utilities.analytics.eventtracking.setAddRecipeProducts
import be.garmevik.collectandgo.utilities.analytics.smartwithfood.setCheckedIngredient
import be.garmevik.collectandgo.utilities.analytics.smartwithfood.setChangedQuantityRecipe
import be.garmevik.collectandgo.utilities.analytics.smartwithfood.setProductRecipeAddition
import be.garmevik.collectandgo.utilities.analytics.smartwithfood.setProductRecipeRemoval
import be.garmevik.collectandgo.utilities.analytics.smartwithfood.setRecipeUserFlow
import be.garmevik.collectandgo.utilities.analytics.smartwithfood.setReplacedProductOriginal
import be.garmevik.collectandgo.utilities.analytics.smartwithfood.setReplacedProductNew
import com.adobe.mobile.Analytics
import com.dalreza.framework.currentActivity
import com.dalreza.framework.logmodule.Log

/**
 * A singleton, so the page history and current page it writes to SessionAnalytics are shared by
 * all callers.
 */
object CogoAnalytics{

    /**
     * Sends the screen first, then records its name in the page history.
     */
    fun trackActivity(src: Screen, act: Activity) {
        trackScreen(src, act)
        // This runs even when trackScreen sent nothing for lack of consent. Each call trims the
        // list by at most one entry. For example, [A, B] plus C becomes [A, B, C], then [B, C].
        SessionAnalytics.lastPage.add(src.screenName)
        if (SessionAnalytics.lastPage.size > 2) {
            SessionAnalytics.lastPage.removeAt(0)  // Remove the first element
        }
    }

    /**
     * Consent is read from the activity passed in. Without consent nothing is sent and the current
     * page stays unchanged.
     */
    fun trackScreen(screen: Screen, activity: Activity) {
        if (OneTrust.getTargetConsent(activity)) {
            // Set before the map is built, so basicVariables and other scope builders called below
            // see the new page name if they read it.
            SessionAnalytics.basicVarCurrentPage = screen.screenName
            val map = HashMap<String, Any>()
            map["cogo.page_name"] = SessionAnalytics.basicVarCurrentPage
            map["cogo.page_template"] = screen.screenToTemplate
            // Merged after the page keys, so a scope variable with the same key overwrites them.
            map.putAll(getScopeVariables(screen.scope))
            Analytics.trackState(screen.screenName, map)
            Log.analytics("Adobe.Analytics.trackState:\n " +
                    "---Analytics-Screen---:${screen.screenName}\n" +
                    logging(map))
            // Spaces become underscores for this call only. For example, "product detail" is
            // logged as "product_detail", while Adobe receives the name with its spaces.
            logScreen(screen.screenName.replace(" ", "_"))
        }
    }

    /**
     * Consent is checked against currentActivity(), not an activity passed by the caller.
     */
    fun trackEvent(event: Event) {
        if (OneTrust.getTargetConsent(currentActivity())) {
            logEventAnalytics(event = event)
        }

    }

    /**
     * Sends the event whether or not consent has been given.
     */
    fun trackEventWithoutConsent(event: Event) {
        logEventAnalytics(event = event)
    }

    private fun logEventAnalytics(event: Event) {
        val map = HashMap<String, Any>()
        // The event's scopes are read twice: once by the shared scope builder and once by the
        // event builder. For example, BASIC_SCOPE fills basicVariables into the map both times,
        // and the later values win on equal keys.
        map.putAll(getScopeVariables(event.scope))
        map.putAll(getScopeEventVariables(event))
        Analytics.trackAction(event.name, map)
        Log.analytics("Adobe.Analytics.trackAction:\n" +
                "---Analytics-Action---: \t${event.name}\n" +
                logging(map))
        // The same underscore rule as logScreen applies here.
        logEvent(event.name.replace(" ", "_"))
    }

    /**
     * session.isAmendOrder picks the amend event over the plain cart event. deleteEvent and
     * deleteAllEvent pick their events the same way.
     */
    fun addEvent() {
        if (session.isAmendOrder) {
            trackEvent(Event.AMEND_ADDITION_EVENT)
        } else {
            trackEvent(Event.CART_ADDITION_EVENT)
        }
    }

    fun deleteEvent() {
        if (session.isAmendOrder) {
            trackEvent(Event.AMEND_REMOVAL_EVENT)
        } else {
            trackEvent(Event.CART_REMOVAL_EVENT)
        }
    }

    /** Tracks the removal of [analyticsProtocol] as both the before and after state of the order line. */
    fun trackEcommerceDeleteEvent(analyticsProtocol: AnalyticsProtocol) {
        // Both fields are assigned before deleteEvent runs, so they already hold this protocol
        // while the removal event is tracked.
        SessionAnalytics.beforeOrder = analyticsProtocol
        SessionAnalytics.afterOrder = analyticsProtocol
        deleteEvent()
    }

    fun deleteAllEvent() {
        if (session.isAmendOrder) {
            trackEvent(Event.AMEND_REMOVAL_ALL_EVENT)
        } else {
            trackEvent(Event.CART_REMOVAL_ALL_EVENT)
        }
    }

    /**
     * Only BASIC_SCOPE, USER_SCOPE and BASIC_SCOPE_ORDER add anything here. Every other scope
     * falls to the empty else branch. An empty list gives an empty map.
     */
    private fun getScopeVariables(scopes: List<VariableScope>): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        scopes.forEach {
            when(it) {
                VariableScope.BASIC_SCOPE -> map.putAll(basicVariables())
                VariableScope.USER_SCOPE -> map.putAll(userVariables())
                VariableScope.BASIC_SCOPE_ORDER -> map.putAll(basicVariablesOrder())
                else -> {}
            }
        }
        return map
    }

    /**
     * Scopes are handled in list order with putAll, so on a duplicate key the scope listed later
     * overwrites the earlier one. Scopes not listed fall to the empty else branch and add nothing.
     */
    private fun getScopeEventVariables(event: Event): HashMap<String, String> {
        val map = HashMap<String, String>()
        event.scope.forEach {
            when(it) {
                VariableScope.FILTER_SCOPE -> map.putAll(filterVariables())
                // sortVariables can hold null values, and this map only takes Strings, so each
                // null becomes an empty string.
                VariableScope.SORT_SCOPE -> map.putAll(sortVariables().mapValues { it.value.orEmpty() })
                VariableScope.SEARCH_SCOPE -> map.putAll(searchVariables())
                VariableScope.BASIC_SCOPE -> map.putAll(basicVariables())
                VariableScope.USER_SCOPE -> map.putAll(userVariables())
                VariableScope.PRODUCT_ADD_SCOPE -> map.putAll(setCartAddition())
                VariableScope.PRODUCT_ADD_AMEND_SCOPE -> map.putAll(setCartAmendAddition())
                VariableScope.PRODUCT_REMOVE_SCOPE -> map.putAll(setCartRemoval())
                VariableScope.PRODUCT_REMOVE_ALL_SCOPE -> map.putAll(setCartRemoveAll())
                VariableScope.PRODUCT_REMOVE_AMEND_SCOPE -> map.putAll(setCartAmendRemoval())
                VariableScope.PRODUCT_SCOPE -> map.putAll(setProductClick())
                VariableScope.PRODUCT_DETAIL -> map.putAll(setProductDetail())
                VariableScope.PRODUCT_IMPRESSION  -> map.putAll(setProductImpression())
                // CART_VIEW and CHECKOUT_OVERVIEW both fill the map from setCartCheckout.
                VariableScope.CART_VIEW -> map.putAll(setCartCheckout())
                VariableScope.CHECKOUT_OVERVIEW -> map.putAll(setCartCheckout())
                VariableScope.BASIC_SCOPE_ORDER -> map.putAll(basicVariablesOrder())
                VariableScope.CHECKOUT_CONFIRMATION -> map.putAll(setCheckoutConfirmation())
                VariableScope.PROMOTION_IMPRESSION -> map.putAll(setPromotionImpression())
                VariableScope.PROMOTION_CLICK -> map.putAll(setPromotionClick())
                VariableScope.FAVORITE_SCOPE_CREATE -> map.putAll(createFavoriteList())
                VariableScope.FAVORITE_SCOPE_REMOVE -> map.putAll(removeFavoriteList())
                VariableScope.FAVORITE_SCOPE_ADD_PRODUCT -> map.putAll(addProductFavoriteList())
                VariableScope.FAVORITE_SCOPE_REMOVE_PRODUCT -> map.putAll(removeProductFavoriteList())
                VariableScope.PRODUCT_ADD_COMMENT -> map.putAll(productAddComment())
                VariableScope.PICKUPPOINT_SELECT -> map.putAll(selectionPickupPoint())
                VariableScope.TIMESLOT_SELECT -> map.putAll(selectionTimeSlot())
                // The three info notification scopes differ only in the NotificationType passed.
                // The error scopes below follow the same pattern with setErrorNotification.
                VariableScope.NOTIFICATION_INFO_IMPRESSION -> map.putAll(setInfoNotification(
                    NotificationType.Impression))
                VariableScope.NOTIFICATION_INFO_CLICK -> map.putAll(setInfoNotification(
                    NotificationType.Click))
                VariableScope.NOTIFICATION_INFO_CLOSE -> map.putAll(setInfoNotification(
                    NotificationType.Close))

                VariableScope.NOTIFICATION_ERROR_IMPRESSION -> map.putAll(setErrorNotification(
                    NotificationType.Impression))
                VariableScope.NOTIFICATION_ERROR_CLICK -> map.putAll(setErrorNotification(
                    NotificationType.Click))
                VariableScope.NOTIFICATION_ERROR_CLOSE -> map.putAll(setErrorNotification(
                    NotificationType.Close))
                VariableScope.INTERACTION -> map.putAll(setInteraction())
                // INTERACTION_DETAIL calls the same builder as INTERACTION, with true as its
                // argument.
                VariableScope.INTERACTION_DETAIL -> map.putAll(setInteraction(true))
                VariableScope.EXTRA_OUTBOUND -> map.putAll(outboundVariables())
                VariableScope.CHECK_INGREDIENT_NAME -> map.putAll(setCheckedIngredient())
                VariableScope.RECIPE_CHANGED_QUANTITY -> map.putAll(setChangedQuantityRecipe())
                VariableScope.RECIPE_PRODUCT_INCREASE -> map.putAll(setProductRecipeAddition())
                VariableScope.RECIPE_PRODUCT_DECREASE -> map.putAll(setProductRecipeRemoval())
                VariableScope.RECIPE_FLOW -> map.putAll(setRecipeUserFlow())
                VariableScope.RECIPE_PRODUCT_REPLACE -> map.putAll(setReplacedProductOriginal())
                VariableScope.RECIPE_PRODUCT_REPLACE_NEW -> map.putAll(setReplacedProductNew())
                VariableScope.ADD_LIST_TO_BASKET -> map.putAll(setAddRecipeProducts())
                VariableScope.CONTENT_VIEW -> map.putAll(setContentView())
                VariableScope.CONTENT_CLICK -> map.putAll(setContentClick())
                VariableScope.CONTENT_IMPRESSION -> map.putAll(setContentImpression())
                else -> {}
            }
        }
        return map
    }

    /**
     * Builds a log string with one tab-indented 'key':'value' line per entry, sorted by key so log
     * output is stable. For example, {b=2, a=1} becomes "{", "\t'a':'1'", "\t'b':'2'", "}" joined
     * by newlines. An empty map gives "{\n}".
     */
    private fun logging(map: HashMap<String, Any>): String {
        val builder = StringBuilder()
        builder.append("{")
        builder.append("\n")
        map.entries.sortedBy {
            it.key
        }.forEach {
            val key = it.key
            val value = it.value
            builder.append("\t")
            builder.append("'$key':'$value'")
            builder.append("\n")
        }
        builder.append("}")
        return builder.toString()
    }
}
