/*
 * Lists named scopes as singleton objects, each passing one name string to the VariableScope
 * constructor. Unlike a sealed hierarchy, the class is open and its constructor public, so other
 * scopes with any name can be created or subclassed, and a when over VariableScope needs an else
 * branch. Equality is by reference, because equals is not overridden. Two separate
 * VariableScope("basic") instances are unequal, while each object here is one shared instance.
 */
package be.garmevik.collectandgo.model.analytics

/**
 * name is the only value a scope carries. Its format is mixed: some strings use spaces ("basic
 * order") and others use underscores ("pickup_point_select").
 */
open class VariableScope(val name: String) {
    object BASIC_SCOPE: VariableScope("basic")
    object BASIC_SCOPE_ORDER: VariableScope("basic order")
    object USER_SCOPE: VariableScope("user")
    object SEARCH_SCOPE: VariableScope("search")
    object FILTER_SCOPE: VariableScope("filter")
    object SORT_SCOPE: VariableScope("sort")
    /**
     * The string does not follow the object name: EXTRA_OUTBOUND holds "outbound".
     */
    object EXTRA_OUTBOUND: VariableScope("outbound")
    object FAVORITE_SCOPE_CREATE: VariableScope("favorite_create")
    object FAVORITE_SCOPE_REMOVE: VariableScope("favorite_remove")
    object FAVORITE_SCOPE_ADD_PRODUCT: VariableScope("favorite_add_product")
    object FAVORITE_SCOPE_REMOVE_PRODUCT: VariableScope("favorite_remove_product")
    object ADD_LIST_TO_BASKET: VariableScope("cart_addition_list")
    object PRODUCT_ADD_COMMENT: VariableScope("product_add_comment")
    object PRODUCT_SCOPE: VariableScope("product")
    object PRODUCT_ADD_SCOPE: VariableScope("product_add")
    object PRODUCT_ADD_AMEND_SCOPE: VariableScope("amend_addition")
    object PRODUCT_REMOVE_SCOPE: VariableScope("product_remove")
    object PRODUCT_REMOVE_AMEND_SCOPE: VariableScope("amend_removal")
    object PRODUCT_REMOVE_ALL_SCOPE: VariableScope("product_remove_all")
    object PICKUPPOINT_SELECT: VariableScope("pickup_point_select")
    object TIMESLOT_SELECT: VariableScope("timeslot_select")
    object NOTIFICATION_INFO_IMPRESSION: VariableScope("notification_info_impression")
    object NOTIFICATION_INFO_CLICK: VariableScope("notification_info_click")
    object NOTIFICATION_INFO_CLOSE: VariableScope("notification_info_close")
    object NOTIFICATION_ERROR_IMPRESSION: VariableScope("notification_error_impression")
    object NOTIFICATION_ERROR_CLICK: VariableScope("notification_error_click")
    object NOTIFICATION_ERROR_CLOSE: VariableScope("notification_error_close")
    object INTERACTION: VariableScope("interaction")
    object INTERACTION_DETAIL: VariableScope("interaction_detail")
    /**
     * CHECK_INGREDIENT_NAME holds "interaction_check_ingredient", with no "name" part, so the
     * object name and its string diverge here.
     */
    object CHECK_INGREDIENT_NAME: VariableScope("interaction_check_ingredient")
    object RECIPE_CHANGED_QUANTITY: VariableScope("interaction_changed_quantity")
    object RECIPE_FLOW: VariableScope("interaction_recipe_flow")
    object RECIPE_PRODUCT_INCREASE: VariableScope("interaction_recipe_product_increase")
    object RECIPE_PRODUCT_DECREASE: VariableScope("interaction_recipe_product_decrease")
    object RECIPE_PRODUCT_REPLACE: VariableScope("recipe_product_replace")
    object RECIPE_PRODUCT_REPLACE_NEW: VariableScope("recipe_product_replace_new")
    object CHECKOUT_OVERVIEW: VariableScope("checkout_overview")
    object CHECKOUT_CONFIRMATION: VariableScope("checkout_confirmation")
    /**
     * CART_VIEW carries "checkout_cart", so reading name yields that text rather than anything
     * derived from "cart view".
     */
    object CART_VIEW: VariableScope("checkout_cart")
    object PRODUCT_DETAIL: VariableScope("product_detail")
    object PRODUCT_IMPRESSION: VariableScope("product_impression")
    /**
     * From here on the promotion and content scopes switch back to space-separated strings, such
     * as "internal promotion click".
     */
    object PROMOTION_IMPRESSION: VariableScope("internal promotion impression")
    object PROMOTION_CLICK: VariableScope("internal promotion click")
    object CONTENT_VIEW: VariableScope("content view")
    object CONTENT_CLICK: VariableScope("content click")
    object CONTENT_IMPRESSION: VariableScope("content impression")
}
