/*
 * Names the product-related pages as singletons, each holding the page name string used for
 * analytics.
 */
package be.garmevik.collectandgo.model.analytics

open class ProductPage(val productPagename: String) {
    object PRODUCT_OVERVIEW : ProductPage("product overview")
    object PRODUCT_DETAIL : ProductPage("product detail")
    object CHECKOUT_CART : ProductPage("checkout cart")
    object CHECKOUT_OVERVIEW : ProductPage("")
    object CHECKOUT_THANKS : ProductPage("checkout overview")
}
