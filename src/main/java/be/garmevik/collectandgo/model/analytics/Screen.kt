package be.garmevik.collectandgo.model.analytics

import be.garmevik.collectandgo.model.analytics.VariableScope.BASIC_SCOPE
import be.garmevik.collectandgo.model.analytics.VariableScope.BASIC_SCOPE_ORDER
import be.garmevik.collectandgo.model.analytics.VariableScope.PRODUCT_SCOPE
import be.garmevik.collectandgo.model.analytics.VariableScope.USER_SCOPE

/**
 * Each object is one analytics screen; screenName is the value reported, and scope lists the
 * variable groups to send with it, defaulting to BASIC_SCOPE and USER_SCOPE.
 */
sealed class Screen(
    val screenName: String,
    val scope: List<VariableScope> = listOf(BASIC_SCOPE, USER_SCOPE)
) {
    object SPLASH : Screen("splash")

    object ONBOARDING : Screen("onboarding")

    object MAINTENANCE : Screen("maintenance")

    object SHOP_SELECTION : Screen("shop selection")

    /**
     * The reported name differs from the object name ("login xtra"); renaming either side changes
     * the tracked screen.
     */
    object LOGIN : Screen("login xtra")

    object HOME : Screen("home")

    object ASSORTMENT : Screen("assortment")

    object RESERVATION : Screen("reservation")

    object PROFILE : Screen("profile")

    object PROFILE_LANGUAGE : Screen("profile language")

    object PROFILE_RESERVATIONS : Screen("profile reservations")
    /**
     * Reports "reservation", the same name as RESERVATION, so the two screens cannot be told apart
     * by name alone in analytics data.
     */
    object PROFILE_RESERVATION_DETAILS : Screen("reservation")
    /**
     * Reports "reservation details" although the object is the articles screen;
     * PROFILE_RESERVATION_DETAILS uses "reservation".
     */
    object PROFILE_RESERVATION_ARTICLES : Screen("reservation details")
    object PROFILE_GENERAL_CONDITIONS : Screen("profile general conditions")
    object PROFILE_GENERAL_CONDITIONS_XTRA : Screen("profile general conditions xtra")
    object PROFILE_PRIVACY_POLICY_XTRA : Screen("profile privacy policy xtra")
    object PROFILE_MY_INFO : Screen("profile my info")
    object PROFILE_THIRD_PARTY : Screen("profile third party licenses")

    object PRODUCT_SORTING : Screen("product sorting")
    /**
     * Adds PRODUCT_SCOPE to the default pair, so product variables are only sent for this screen.
     */
    object PRODUCT_DETAIL : Screen(
        "product detail", listOf(
            BASIC_SCOPE,
            USER_SCOPE,
            PRODUCT_SCOPE
        )
    )
    object PRODUCT_FILTER : Screen("product filter")
    object PRODUCT_ADD_REMARK : Screen("product add remark")

    object PICKUP_POINT_SELECTION : Screen("pickup point selection")
    object PICKUP_POINT_SELECTION_LIST : Screen("pickup point selection list")
    object PICKUP_POINT_SELECTION_MAP : Screen("pickup point selection map")
    object PICKUP_POINT_SELECTION_DELIVERY : Screen("pickup point selection delivery")
    object PICKUP_POINT_SELECTION_DELIVERY_DETAILS : Screen("pickup point selection delivery detail")
    object PICKUP_POINT_SELECTION_DETAILS : Screen("pickup point selection detail")
    object SWITCH_HOP_MISSING_PRODUCTS : Screen("switch hop missing products")

    object TIME_SLOT_SELECTION : Screen("time slot selection")

    object CHECKOUT : Screen("checkout")
    object CHECKOUT_PROMO : Screen("checkout promo")
    object CHECKOUT_FAVOURITES : Screen("checkout favourites")
    object CHECKOUT_REVIEW : Screen("checkout review")
    object CHECKOUT_REVIEW_BASKET_DETAIL : Screen("checkout review basket detail")
    /**
     * Replaces BASIC_SCOPE with BASIC_SCOPE_ORDER while keeping USER_SCOPE; it is the only screen
     * that does not start with BASIC_SCOPE.
     */
    object CHECKOUT_CONFIRMATION : Screen(
        "checkout thank you",
        listOf(
            BASIC_SCOPE_ORDER,
            USER_SCOPE
        )
    )
    object CHECKOUT_ARTICLES_PER_SHOP : Screen("checkout articles per shop")
    object SEARCH_PRODUCT : Screen("search product")
    object SEARCH_PRODUCT_BY_SCAN : Screen("search product by barcode")

    object LISTS : Screen("lists")
    object LISTS_DETAIL : Screen("lists detail")
    object LISTS_ADD_PRODUCT : Screen("lists add product")

    object PRODUCT_SCAN : Screen("product scan")

    object PROMOTION_MULTI_PRODUCT : Screen("promotions multi products details")
    object PROMOTION_PRODUCT_DETAIL : Screen("promotions product detail")
    object ALTERNATIVES : Screen("alternatives")

    object PROMOTION_OVERVIEW : Screen("promotions overview")
    object PROMOTION_OVERVIEW_NO_SERVICE_COST : Screen("promotions overview no service cost")

    /**
     * Reported as "week menu", not "recipes".
     */
    object RECIPES : Screen("week menu")
    object RECIPE_DETAIL : Screen("recipe detail")
    /**
     * Reported as "person selection", not a sorting name.
     */
    object RECIPES_DETAIL_SORTING : Screen("person selection")
    object SHOP_RECIPE : Screen("shop recipe")

    object NUTRISCORE : Screen("nutri score info")

    object FICLINK : Screen("fic info")

    object CHECKOUT_TERMS_AND_CONDITIONS : Screen("checkout terms and conditions")

    object OPENWEBVIEW : Screen("openwebview")
}
