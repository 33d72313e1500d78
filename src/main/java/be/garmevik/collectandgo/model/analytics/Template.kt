/*
 * Defines a closed set of screen-template labels, each a singleton object holding one fixed
 * templateName string. Being sealed, a when over Template can be exhaustive without an else
 * branch.
 */
package be.garmevik.collectandgo.model.analytics

/**
 * templateName is the only data each case carries. It uses spaces between words and need not echo
 * the object name: PROFILE_LANGUAGE holds "language selection".
 */
sealed class Template(val templateName: String) {
    object OTHER: Template("other")
    object ABOUT: Template("about")
    object CHECKOUT_CART: Template("checkout cart")
    object CHECKOUT_CONFIRMATION: Template("checkout confirmation")
    object HOME: Template("home")
    object PROFILE_LANGUAGE: Template("language selection")
    object LOGIN: Template("login")
    object ORDER_HISTORY_DETAIL: Template("order history detail")
    object ORDER_HISTORY_OVERVIEW: Template("order history overview")
    object USER_LIST_DETAIL: Template("user list detail")
    object USER_LIST_OVERVIEW: Template("user list overview")
    object PRODUCT_CATEGORY_LISTING: Template("product category listing")
    object PRODUCT_DETAIL: Template("product detail")
    object PRODUCT_LISTING: Template("product listing")
    object PROMOTION: Template("promotion")
    object SEARCH_RESULT: Template("search result")
    object STORE_LOCATOR: Template("store locator")
    object TERMS_AND_CONDITIONS: Template("terms and conditions")
    object USER_ACCOUNT_OVERVIEW: Template("user account overview")
    object RECIPE_LISTING: Template("recipe listing")
    object RECIPE_DETAIL: Template("recipe detail")
}
