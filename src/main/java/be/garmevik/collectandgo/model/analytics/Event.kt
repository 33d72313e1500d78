package be.garmevik.collectandgo.model.analytics

/**
 * Each event pairs a reported event name with the ordered list of variable scopes whose variables
 * are attached to it. Several events share one name (e.g. "cart removal", "amend removal",
 * "interaction", "cart addition"), so the name alone does not identify which object fired; the
 * scope list is what tells them apart. Every event but INTERACTION_NO_USER starts with a basic
 * scope followed by USER_SCOPE, so user variables are sent with nearly everything.
 */
open class Event(val name: String, val scope: List<VariableScope>) {
    //TODO check again if this is the way to go: put all variables in the same scope and just pass all possible variables each time. Make default value for ones that are not needed


    // Use when adding items to the basket when shopping in store
    object CART_ADDITION_EVENT : Event("cart addition",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.PRODUCT_ADD_SCOPE))

    // Use when removing items from the basket when shopping in store
    object CART_REMOVAL_EVENT : Event(
        "cart removal",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.PRODUCT_REMOVE_SCOPE)
    )

    // Use when removing items from the basket when shopping in store
    object CART_REMOVAL_ALL_EVENT : Event(
        "cart removal",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.PRODUCT_REMOVE_ALL_SCOPE)
    )

    // Use when adding items to the basket in the amend basket sequence
    object AMEND_ADDITION_EVENT : Event("amend addition",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.PRODUCT_ADD_AMEND_SCOPE))

    // Use when removing items from the basket in the amend basket sequence
    object AMEND_REMOVAL_EVENT : Event(
        "amend removal",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.PRODUCT_REMOVE_AMEND_SCOPE)
    )

    // Use when removing all items from the basket in the amend basket sequence
    object AMEND_REMOVAL_ALL_EVENT : Event(
        "amend removal",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.PRODUCT_REMOVE_ALL_SCOPE)
    )

    //Use when user clicks on a product
    object PRODUCT_CLICK_EVENT : Event("product click",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.PRODUCT_SCOPE))

    // Use when product is displayed (=linked to page) or when interacted with a promotional hero
    object PRODUCT_IMPRESSION_EVENT : Event("product impression",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.PRODUCT_IMPRESSION))

    // User logs in
    object LOGGED_IN_EVENT : Event("user login",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE))

    // User logs out
    object LOGGED_OUT_EVENT : Event("user logout",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE))

    // User goes outside of the application (download yt, video, etc.)
    object OUTBOUND_LINK_EVENT : Event("outbound link",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.EXTRA_OUTBOUND))

    // Use when an user triggers a search
    object SEARCH : Event("search",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.SEARCH_SCOPE))

    // Use when an user triggers a filter
    object FILTER : Event("list filter",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.FILTER_SCOPE))

    // Use when an user triggers a sort
    object SORT : Event("list sort",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.SORT_SCOPE))

    // Use when a user creates a list
    object CREATE_FAVORITE_LIST : Event("list creation",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.FAVORITE_SCOPE_CREATE))

    // Use when a user removes a list
    object REMOVE_FAVORITE_LIST : Event("list deletion",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.FAVORITE_SCOPE_REMOVE))

    // Use when a user adds a comment to a product
    object PRODUCT_ADD_COMMENT : Event("product comment",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.PRODUCT_ADD_COMMENT))

    // Use when a user adds a product to a list
    object ADD_PRODUCT_FAVORITE_LIST : Event("list addition",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.FAVORITE_SCOPE_ADD_PRODUCT))

    // Use when a user removes a product from a list
    object REMOVE_PRODUCT_FAVORITE_LIST : Event("list removal",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.FAVORITE_SCOPE_REMOVE_PRODUCT))

    // Use when a user selects a pickup point from the pickup point chooser
    object PICKUPPOINT_SELECT : Event("order pickup point selected",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.PICKUPPOINT_SELECT))

    // Use when a user selects a pickup time from the timeslot chooser
    object TIMESLOT_SELECT : Event("order pickup time selected",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.TIMESLOT_SELECT))

    /**
     * The six notification events are built the same way: info or error, crossed with impression,
     * click or close. Each uses a scope of the same name as itself, so adding a new notification
     * kind needs a matching VariableScope entry.
     */
    object NOTIFICATION_INFO_IMPRESSION : Event("notification info impression",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.NOTIFICATION_INFO_IMPRESSION))

    /**
     * Sent for a click on an info notification; the info and error variants are kept apart by both
     * the event name and the scope.
     */
    object NOTIFICATION_INFO_CLICK : Event("notification info click",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.NOTIFICATION_INFO_CLICK))

    /**
     * Sent when an info notification is closed, as opposed to clicked.
     */
    object NOTIFICATION_INFO_CLOSE : Event("notification info close",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.NOTIFICATION_INFO_CLOSE))

    /**
     * Same shape as NOTIFICATION_INFO_IMPRESSION, but reported under the error name with the error
     * scope.
     */
    object NOTIFICATION_ERROR_IMPRESSION : Event("notification error impression",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.NOTIFICATION_ERROR_IMPRESSION))

    /**
     * Click on an error notification; the scope matches the event name, like the other
     * notification events.
     */
    object NOTIFICATION_ERROR_CLICK : Event("notification error click",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.NOTIFICATION_ERROR_CLICK))

    /**
     * Closing an error notification; this is the last of the six notification combinations.
     */
    object NOTIFICATION_ERROR_CLOSE : Event("notification error close",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.NOTIFICATION_ERROR_CLOSE))

    /**
     * Generic "interaction" event. Six other objects below also report the name "interaction";
     * each differs only in its third scope, so choosing the right object decides which extra
     * variables are sent under the same event name.
     */
    object INTERACTION : Event("interaction",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.INTERACTION))

    //TODO check this scope
    object INTERACTION_NO_USER : Event("interaction",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.INTERACTION))

    // Use when the user has an interaction on the screen that brings him to another screen or to a connection
    object INTERACTION_WITH_DETAIL : Event("interaction",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.INTERACTION_DETAIL))

    // Use when the user is checking if a ingredient is in the wardrobe
    object INTERACTION_CHECK_INGREDIENT_NAME : Event("interaction",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.CHECK_INGREDIENT_NAME))

    // Use when the user has changed the quantity of a product in the ingredient list
    object INTERACTION_RECIPE_CHANGED_QUANTITY : Event("interaction",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.RECIPE_CHANGED_QUANTITY))


    // Use when an interaction occurs in the recipe flow
    object INTERACTION_RECIPE_FLOW : Event("interaction",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.RECIPE_FLOW))

    // Use when an interaction occurs in the recipe flow
    object INTERACTION_RECIPE_PRODUCT_INCREASE : Event("interaction",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.RECIPE_PRODUCT_INCREASE))

    // Use when an interaction occurs in the recipe flow
    object INTERACTION_RECIPE_PRODUCT_DECREASE : Event("interaction",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.RECIPE_PRODUCT_DECREASE))

    // Use to track a product being replaced
    object RECIPE_REPLACE_PRODUCT_EVENT : Event("product replace (original)",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.RECIPE_PRODUCT_REPLACE))

    // Use to track the replacing product
    object RECIPE_REPLACE_NEW_PRODUCT_EVENT : Event("product replace (new)",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.RECIPE_PRODUCT_REPLACE_NEW))

    // Use when adding a list/ basket to the cart
    object ADD_LIST_TO_BASKET : Event("cart addition",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.ADD_LIST_TO_BASKET))

    // Use when the checkout overview page is shown
    object CHECKOUT_OVERVIEW : Event("checkout overview",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.CHECKOUT_OVERVIEW))

    // Use when the checkout confirmation page is shown
    object CHECKOUT_CONFIRMATION : Event("checkout confirmation",
        listOf(VariableScope.BASIC_SCOPE_ORDER, VariableScope.USER_SCOPE, VariableScope.CHECKOUT_CONFIRMATION))

    // Use when the cart page is shown
    object CART_VIEW : Event("checkout cart",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.CART_VIEW))

    // Use when the product detail page is shown
    object PRODUCT_DETAIL_VIEW : Event("product view",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.PRODUCT_DETAIL))

    // Use when a user sees a promotion on screen the first time (= promotion on screen)
    object PROMOTION_IMPRESSION : Event("internal promotion impression",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.PROMOTION_IMPRESSION))

    // Use when a user clicks on a promotion
    object PROMOTION_CLICK : Event("internal promotion click",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.PROMOTION_CLICK))

    // Use when a user sees a GROWS content on screen the first time
    object CONTENT_VIEW : Event("content view",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.CONTENT_VIEW))

    // Use when a user clicks on a GROWS content on screen the first time
    object CONTENT_CLICK : Event("content click",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.CONTENT_CLICK))

    // Use when a user sees a GROWS content on screen the first time
    object CONTENT_IMPRESSION : Event("content impression",
        listOf(VariableScope.BASIC_SCOPE, VariableScope.USER_SCOPE, VariableScope.CONTENT_IMPRESSION))

}
