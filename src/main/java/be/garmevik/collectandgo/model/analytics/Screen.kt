/*
 * Lists the app's analytics screens as singleton objects, each holding the string reported as its
 * name and the variable scopes that apply to it. The string extension maps a received name back to
 * its object by exact comparison and falls back to HOME. The screenToTemplate property maps each
 * object to the name of a Template value. A caller holding only a name string would call toScreen
 * first, then read scope or screenToTemplate from the result. Nothing here is mutable: every
 * object and scope list is fixed once built.
 */
package be.garmevik.collectandgo.model.analytics

import be.garmevik.collectandgo.model.analytics.VariableScope.BASIC_SCOPE
import be.garmevik.collectandgo.model.analytics.VariableScope.BASIC_SCOPE_ORDER
import be.garmevik.collectandgo.model.analytics.VariableScope.PRODUCT_SCOPE
import be.garmevik.collectandgo.model.analytics.VariableScope.USER_SCOPE

/**
 * screenName is the exact string that toScreen compares against, so renaming it changes which
 * strings resolve to that object. scope defaults to BASIC_SCOPE then USER_SCOPE, and only objects
 * that pass a second argument differ from that pair.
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
     * The name here is "login xtra", not "login", so only that full string resolves to LOGIN
     * through toScreen.
     */
    object LOGIN : Screen("login xtra")

    object HOME : Screen("home")

    object ASSORTMENT : Screen("assortment")

    object RESERVATION : Screen("reservation")

    object PROFILE : Screen("profile")

    object PROFILE_LANGUAGE : Screen("profile language")

    object PROFILE_RESERVATIONS : Screen("profile reservations")
    object PROFILE_RESERVATION_DETAILS : Screen("reservation")
    object PROFILE_RESERVATION_ARTICLES : Screen("reservation details")
    object PROFILE_GENERAL_CONDITIONS : Screen("profile general conditions")
    object PROFILE_GENERAL_CONDITIONS_XTRA : Screen("profile general conditions xtra")
    object PROFILE_PRIVACY_POLICY_XTRA : Screen("profile privacy policy xtra")
    object PROFILE_MY_INFO : Screen("profile my info")
    object PROFILE_THIRD_PARTY : Screen("profile third party licenses")

    object PRODUCT_SORTING : Screen("product sorting")
    /**
     * Adds PRODUCT_SCOPE after the two default scopes, which makes this the only three-entry scope
     * list in the class.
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
     * Replaces BASIC_SCOPE with BASIC_SCOPE_ORDER and keeps USER_SCOPE, so this screen's scope
     * list never contains BASIC_SCOPE itself. Its reported name is "checkout thank you".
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
    /**
     * Reported as "search product by barcode". This object and PRODUCT_SCAN are separate screens,
     * but both map to the SEARCH_RESULT template.
     */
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
     * Reported as "week menu", and RECIPES_DETAIL_SORTING below as "person selection", so the
     * strings toScreen expects differ from the object names.
     */
    object RECIPES : Screen("week menu")
    object RECIPE_DETAIL : Screen("recipe detail")
    object RECIPES_DETAIL_SORTING : Screen("person selection")
    object SHOP_RECIPE : Screen("shop recipe")

    object NUTRISCORE : Screen("nutri score info")

    object FICLINK : Screen("fic info")

    object CHECKOUT_TERMS_AND_CONDITIONS : Screen("checkout terms and conditions")

    object OPENWEBVIEW : Screen("openwebview")
}

/**
 * Resolves a name string to its Screen by comparing it with each object's screenName in turn. The
 * comparison is exact and case-sensitive, so "checkout" gives CHECKOUT, while "Checkout", an empty
 * string or any unlisted text gives HOME.
 */
fun String.toScreen() : Screen {
    // Branches are tried from top to bottom and the first equal name wins, so their order decides
    // the result whenever two objects carry the same screenName.
    return when {
        this == Screen.SPLASH.screenName -> Screen.SPLASH
        this == Screen.ONBOARDING.screenName -> Screen.ONBOARDING
        this == Screen.SHOP_SELECTION.screenName -> Screen.SHOP_SELECTION
        this == Screen.LOGIN.screenName -> Screen.LOGIN
        this == Screen.ASSORTMENT.screenName -> Screen.ASSORTMENT
        this == Screen.RESERVATION.screenName -> Screen.RESERVATION
        this == Screen.PROFILE.screenName -> Screen.PROFILE
        this == Screen.PROFILE_LANGUAGE.screenName -> Screen.PROFILE_LANGUAGE
        this == Screen.PROFILE_RESERVATIONS.screenName -> Screen.PROFILE_RESERVATIONS
        this == Screen.PROFILE_RESERVATION_DETAILS.screenName -> Screen.PROFILE_RESERVATION_DETAILS
        this == Screen.PROFILE_RESERVATION_ARTICLES.screenName -> Screen.PROFILE_RESERVATION_ARTICLES
        this == Screen.PROFILE_GENERAL_CONDITIONS.screenName -> Screen.PROFILE_GENERAL_CONDITIONS
        this == Screen.PROFILE_GENERAL_CONDITIONS_XTRA.screenName -> Screen.PROFILE_GENERAL_CONDITIONS_XTRA
        this == Screen.PROFILE_PRIVACY_POLICY_XTRA.screenName -> Screen.PROFILE_PRIVACY_POLICY_XTRA
        this == Screen.PROFILE_MY_INFO.screenName -> Screen.PROFILE_MY_INFO
        this == Screen.PROFILE_THIRD_PARTY.screenName -> Screen.PROFILE_THIRD_PARTY
        this == Screen.PRODUCT_SORTING.screenName -> Screen.PRODUCT_SORTING
        this == Screen.PRODUCT_DETAIL.screenName -> Screen.PRODUCT_DETAIL
        this == Screen.PRODUCT_FILTER.screenName -> Screen.PRODUCT_FILTER
        this == Screen.PRODUCT_ADD_REMARK.screenName -> Screen.PRODUCT_ADD_REMARK
        this == Screen.PICKUP_POINT_SELECTION.screenName -> Screen.PICKUP_POINT_SELECTION
        this == Screen.PICKUP_POINT_SELECTION_LIST.screenName -> Screen.PICKUP_POINT_SELECTION_LIST
        this == Screen.PICKUP_POINT_SELECTION_MAP.screenName -> Screen.PICKUP_POINT_SELECTION_MAP
        this == Screen.PICKUP_POINT_SELECTION_DETAILS.screenName -> Screen.PICKUP_POINT_SELECTION_DETAILS
        this == Screen.PICKUP_POINT_SELECTION_DELIVERY_DETAILS.screenName -> Screen.PICKUP_POINT_SELECTION_DELIVERY_DETAILS
        this == Screen.TIME_SLOT_SELECTION.screenName -> Screen.TIME_SLOT_SELECTION
        this == Screen.CHECKOUT.screenName -> Screen.CHECKOUT
        this == Screen.CHECKOUT_FAVOURITES.screenName -> Screen.CHECKOUT_FAVOURITES
        this == Screen.CHECKOUT_REVIEW.screenName -> Screen.CHECKOUT_REVIEW
        this == Screen.CHECKOUT_REVIEW_BASKET_DETAIL.screenName -> Screen.CHECKOUT_REVIEW_BASKET_DETAIL
        this == Screen.CHECKOUT_CONFIRMATION.screenName -> Screen.CHECKOUT_CONFIRMATION
        this == Screen.CHECKOUT_ARTICLES_PER_SHOP.screenName -> Screen.CHECKOUT_ARTICLES_PER_SHOP
        this == Screen.SEARCH_PRODUCT.screenName -> Screen.SEARCH_PRODUCT
        this == Screen.SEARCH_PRODUCT_BY_SCAN.screenName -> Screen.SEARCH_PRODUCT_BY_SCAN
        this == Screen.LISTS.screenName -> Screen.LISTS
        this == Screen.LISTS_DETAIL.screenName -> Screen.LISTS_DETAIL
        this == Screen.LISTS_ADD_PRODUCT.screenName -> Screen.LISTS_ADD_PRODUCT
        this == Screen.PRODUCT_SCAN.screenName -> Screen.PRODUCT_SCAN
        this == Screen.PROMOTION_MULTI_PRODUCT.screenName -> Screen.PROMOTION_MULTI_PRODUCT
        this == Screen.PROMOTION_PRODUCT_DETAIL.screenName -> Screen.PROMOTION_PRODUCT_DETAIL
        this == Screen.ALTERNATIVES.screenName -> Screen.ALTERNATIVES
        this == Screen.SWITCH_HOP_MISSING_PRODUCTS.screenName -> Screen.SWITCH_HOP_MISSING_PRODUCTS
        this == Screen.PROMOTION_OVERVIEW.screenName -> Screen.PROMOTION_OVERVIEW
        this == Screen.PROMOTION_OVERVIEW_NO_SERVICE_COST.screenName -> Screen.PROMOTION_OVERVIEW_NO_SERVICE_COST
        this == Screen.MAINTENANCE.screenName -> Screen.MAINTENANCE
        this == Screen.RECIPES.screenName -> Screen.RECIPES
        this == Screen.RECIPE_DETAIL.screenName -> Screen.RECIPE_DETAIL
        this == Screen.RECIPES_DETAIL_SORTING.screenName -> Screen.RECIPES_DETAIL_SORTING
        this == Screen.SHOP_RECIPE.screenName -> Screen.SHOP_RECIPE
        this == Screen.NUTRISCORE.screenName -> Screen.NUTRISCORE
        this == Screen.FICLINK.screenName -> Screen.FICLINK
        // HOME has no branch of its own; "home" reaches it through the else below, as does every
        // string that no branch above matches.
        this == Screen.CHECKOUT_TERMS_AND_CONDITIONS.screenName -> Screen.CHECKOUT_TERMS_AND_CONDITIONS
        else -> Screen.HOME
    }
}

/**
 * Gives the templateName of the Template value that groups this screen. Several screens share one
 * template: for example, CHECKOUT_PROMO and CHECKOUT_REVIEW both yield
 * Template.CHECKOUT_CART.templateName.
 */
val Screen.screenToTemplate: String
    get() {
    // This when has no else branch and serves as an expression over a sealed class, so it must
    // cover every Screen object. Adding an object to Screen without placing it in a branch here
    // stops the build.
    return when(this) {
        Screen.SPLASH, Screen.MAINTENANCE, Screen.NUTRISCORE, Screen.ONBOARDING, Screen.FICLINK, Screen.PROFILE_RESERVATION_ARTICLES -> Template.OTHER.templateName
        Screen.PROFILE, Screen.PROFILE_THIRD_PARTY -> Template.ABOUT.templateName
        // Groups RESERVATION with the checkout screens, while PROFILE_RESERVATION_DETAILS and
        // PROFILE_RESERVATIONS go to the order-history templates below.
        Screen.RESERVATION, Screen.CHECKOUT, Screen.CHECKOUT_PROMO,
            Screen.CHECKOUT_FAVOURITES, Screen.CHECKOUT_REVIEW, Screen.CHECKOUT_REVIEW_BASKET_DETAIL,
            Screen.CHECKOUT_TERMS_AND_CONDITIONS, Screen.CHECKOUT_ARTICLES_PER_SHOP -> Template.CHECKOUT_CART.templateName
        Screen.CHECKOUT_CONFIRMATION -> Template.CHECKOUT_CONFIRMATION.templateName
        Screen.HOME -> Template.HOME.templateName
        Screen.PROFILE_LANGUAGE -> Template.PROFILE_LANGUAGE.templateName
        Screen.LOGIN, Screen.SHOP_SELECTION ->  Template.LOGIN.templateName
        Screen.PROFILE_RESERVATION_DETAILS -> Template.ORDER_HISTORY_DETAIL.templateName
        Screen.PROFILE_RESERVATIONS -> Template.ORDER_HISTORY_OVERVIEW.templateName
        Screen.LISTS_DETAIL, Screen.LISTS_ADD_PRODUCT -> Template.USER_LIST_DETAIL.templateName
        Screen.LISTS -> Template.USER_LIST_OVERVIEW.templateName
        Screen.ASSORTMENT -> Template.PRODUCT_CATEGORY_LISTING.templateName
        Screen.PRODUCT_ADD_REMARK, Screen.PRODUCT_DETAIL -> Template.PRODUCT_DETAIL.templateName
        Screen.PRODUCT_SORTING, Screen.PRODUCT_FILTER, Screen.ALTERNATIVES -> Template.PRODUCT_LISTING.templateName
        Screen.PROMOTION_OVERVIEW, Screen.PROMOTION_MULTI_PRODUCT, Screen.PROMOTION_OVERVIEW_NO_SERVICE_COST, Screen.PROMOTION_PRODUCT_DETAIL-> Template.PROMOTION.templateName
        Screen.SEARCH_PRODUCT, Screen.SEARCH_PRODUCT_BY_SCAN, Screen.PRODUCT_SCAN -> Template.SEARCH_RESULT.templateName
        // Time slot selection and the missing-products switch share the store-locator template
        // with the pickup point screens.
        Screen.PICKUP_POINT_SELECTION, Screen.PICKUP_POINT_SELECTION_LIST, Screen.PICKUP_POINT_SELECTION_MAP, Screen.PICKUP_POINT_SELECTION_DETAILS,
            Screen.TIME_SLOT_SELECTION, Screen.PICKUP_POINT_SELECTION_DELIVERY, Screen.PICKUP_POINT_SELECTION_DELIVERY_DETAILS, Screen.SWITCH_HOP_MISSING_PRODUCTS -> Template.STORE_LOCATOR.templateName
        Screen.PROFILE_GENERAL_CONDITIONS, Screen.PROFILE_GENERAL_CONDITIONS_XTRA, Screen.PROFILE_PRIVACY_POLICY_XTRA -> Template.TERMS_AND_CONDITIONS.templateName
        Screen.PROFILE_MY_INFO -> Template.USER_ACCOUNT_OVERVIEW.templateName
        // OPENWEBVIEW yields the same OTHER templateName as the first branch, but through a
        // separate branch.
        Screen.OPENWEBVIEW -> Template.OTHER.templateName
        // RECIPES_DETAIL_SORTING, reported as "person selection", counts as a recipe detail screen
        // rather than a listing.
        Screen.RECIPES_DETAIL_SORTING, Screen.RECIPE_DETAIL, Screen.SHOP_RECIPE -> Template.RECIPE_DETAIL.templateName
        Screen.RECIPES -> Template.RECIPE_LISTING.templateName
    }
}
