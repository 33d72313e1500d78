/*
 * Builds the parameter map for a cart addition analytics event. setCartAddition sets the event
 * name, cart method and event list, then calls setProductStringAdd for the products entry. That
 * call reads the pending order from session and can overwrite
 * SessionAnalytics.analyticsCurrentProduct. SessionAnalytics.beforeOrder must hold the item's
 * earlier state, because quantity, price and weight are reported as differences against it rather
 * than as totals.
 */
package be.garmevik.collectandgo.utilities.analytics.ecommercetracking

import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.extensions.format
import be.garmevik.collectandgo.extensions.replaceCommaAndSemicolons
import be.garmevik.collectandgo.model.analytics.AnalyticsProtocol
import be.garmevik.collectandgo.model.assortment.CatalogArticleSealed
import be.garmevik.collectandgo.model.cart.QuantityUnit
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.utilities.analytics.setEvar70
import be.garmevik.collectandgo.utilities.analytics.setEvar72
import be.garmevik.collectandgo.utilities.analytics.setEvar75
import be.garmevik.collectandgo.utilities.analytics.setEvar76
import be.garmevik.collectandgo.utilities.analytics.setEvar77
import be.garmevik.collectandgo.utilities.analytics.setEvar78

import java.util.HashMap
import java.util.Locale

fun setCartAddition(): HashMap<String, String> {
    val parameters = HashMap<String, String>()
    parameters["cogo.event_name"] = "cart addition"
    // The cart method name is lowercased with the device's default locale, so the result can vary
    // between locales.
    parameters["cogo.cart_method"] = SessionAnalytics.cart_method.cartMethodName.lowercase(Locale.getDefault())
    parameters["&&events"] = "event6,event9,event13"
    parameters["&&products"] = setProductStringAdd()

    return parameters
}

/**
 * Returns an empty string when no current product is known. Otherwise the layout is
 * ";id;;;events;values", with entries inside the events and values sections separated by "|".
 */
fun setProductStringAdd(): String {
    val productString = StringBuilder()

    val ref = session.addOrder?.ordereableOrUnavailable

    // Only an Orderable reference replaces the stored current product. In the other branch the
    // earlier analyticsCurrentProduct is reused, and session.commentOrderItem becomes the added
    // item.
    val addedItem: AnalyticsProtocol? =
        if (ref is CatalogArticleSealed.Orderable) {
            SessionAnalytics.analyticsCurrentProduct = ref
            session.addOrder?.getAsCartBasketModel(ref.shopCode)
        } else session.commentOrderItem
    val beforeItem = SessionAnalytics.beforeOrder
    val analyticsProduct = SessionAnalytics.analyticsCurrentProduct

    if (analyticsProduct != null) {
        productString.append(";")
        // A null product id falls back to the literal "123".
        productString.append(analyticsProduct.analyticsIdProduct?.replaceCommaAndSemicolons ?: "123")
        productString.append(";;;")
        productString.append("event6=")
        // Weight items always report 1. Other items report the change in quantity, with no before
        // item counted as 0. For example, a current quantity of 5 with 2 before gives 5 - 2 = 3,
        // passed to format(0).
        val quantity = if (analyticsProduct.currentUnit == QuantityUnit.Weight) "1" else (analyticsProduct.currentQuantity - (beforeItem?.quantity ?: 0f)).format(0)
        productString.append(quantity.replaceCommaAndSemicolons)
        productString.append("|")
        productString.append("event9=")
        // Price of the added item minus the before item, each 0 when missing. For example, 7.5 -
        // 5.0 = 2.5, passed to format(2).
        val productPrice = ((addedItem?.orderItemPrice?.toFloat() ?: 0f) - (beforeItem?.orderItemPrice?.toFloat() ?: 0f)).format(2)
        productString.append(productPrice.replaceCommaAndSemicolons)

        if (analyticsProduct.currentUnit == QuantityUnit.Weight) {
            productString.append("|")
            productString.append("event13=")
            // Only weight items get event13: the order quantity difference times 1000. For
            // example, (0.75 - 0.25) * 1000 = 500.
            val weight = (((analyticsProduct.orderQuantity ?: 0f) - (beforeItem?.orderQuantity ?: 0f)) * 1000).format(0).replaceCommaAndSemicolons
            productString.append(weight)
        }

        productString.append(";")
        productString.append("eVar36=")
        val unit = analyticsProduct.currentUnit.eventName.lowercase(Locale.getDefault())
        productString.append(unit.replaceCommaAndSemicolons)
        productString.append("|")
        productString.append("eVar1=")
        // eVar1 and eVar37 carry the same list name, eVar1 lowercased and eVar37 as it is.
        productString.append(SessionAnalytics.currentAddList.addListName.lowercase(Locale.getDefault()).replaceCommaAndSemicolons)
        productString.append("|")
        productString.append("eVar37=")
        productString.append(SessionAnalytics.currentAddList.addListName.replaceCommaAndSemicolons)

        productString.append("|")
        productString.append("eVar67=")
        productString.append(analyticsProduct.name.replaceCommaAndSemicolons)
        productString.append("|")
        productString.append("eVar68=")
        productString.append(analyticsProduct.brandName.replaceCommaAndSemicolons)
        // This trailing "|" is appended even when addedItem is null and nothing follows it.
        productString.append("|")

        // The six setEvar results are appended in this fixed order, and only when an added item
        // exists.
        addedItem?.let {
            productString.append(it.setEvar72())
            productString.append(it.setEvar75())
            productString.append(it.setEvar78())
            productString.append(it.setEvar76())
            productString.append(it.setEvar70())
            productString.append(it.setEvar77())
        }
    }
     return productString.toString()
}
