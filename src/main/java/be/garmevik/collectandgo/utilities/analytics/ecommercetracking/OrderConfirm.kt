/*
 * Builds the key/value maps sent to analytics when an order is confirmed. basicVariablesOrder
 * gathers environment, page and user fields, plus pickup details when the basket is a catalog
 * basket. setCheckoutConfirmation adds order fields from the cart snapshot taken before checkout,
 * and a products string from setCheckoutConfirmProductString. All three only read shared state in
 * SessionAnalytics and session, so the output reflects whatever cart, basket and page were stored
 * there before the call.
 */
package be.garmevik.collectandgo.utilities.analytics.ecommercetracking

import be.garmevik.collectandgo.Environment
import be.garmevik.collectandgo.extensions.addChar
import be.garmevik.collectandgo.extensions.cogoApiBoolean
import be.garmevik.collectandgo.extensions.replaceCommaAndSemicolons
import be.garmevik.collectandgo.extensions.getToAnalyticsText
import be.garmevik.collectandgo.model.analytics.screenToTemplate
import be.garmevik.collectandgo.model.analytics.toScreen
import be.garmevik.collectandgo.model.basketContext.BasketContext
import be.garmevik.collectandgo.model.cart.QuantityUnit
import be.garmevik.collectandgo.model.cart.shops
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.utilities.analytics.setEvar70
import be.garmevik.collectandgo.utilities.analytics.setEvar72
import be.garmevik.collectandgo.utilities.analytics.setEvar75
import be.garmevik.collectandgo.utilities.analytics.setEvar76
import be.garmevik.collectandgo.utilities.analytics.setEvar77
import be.garmevik.collectandgo.utilities.analytics.setEvar78

import com.dalreza.framework.utility.LanguageUtility

import java.util.Locale

///OrderConfirm Tracker
fun basicVariablesOrder(): HashMap<String, String> {
    val hashMap: HashMap<String, String> = HashMap()

    hashMap["cogo.env_deployment"] = Environment.analyticsName
    hashMap["cogo.env_brand"] = Environment.analyticsBrand
    // Falls back to an empty string, so the shop key is present even when there is no analytics
    // shop.
    hashMap["cogo.env_shop"] = session.analyticsShop?.analyticsName ?: ""

    hashMap["cogo.page_language"] = LanguageUtility.getLanguage().uppercase(Locale.getDefault())
    hashMap["cogo.page_name"] = SessionAnalytics.basicVarCurrentPage
    // The page template is derived from the current page name through toScreen and
    // screenToTemplate.
    hashMap["cogo.page_template"] = SessionAnalytics.basicVarCurrentPage.toScreen().screenToTemplate

    val pickUpPoint = SessionAnalytics.basketBeforeCheckout
    // The pickup keys are only added when the basket captured before checkout is a Catalog
    // context; for any other context they are absent from the map, not empty.
    if (pickUpPoint is BasketContext.Catalog) {
        val catalog = pickUpPoint
        // Prefers the pickup point's commercial name, then the handover point title, else an empty
        // string.
        hashMap["cogo.order_pickup_place"] = catalog.currentPickupPointDetails?.commercialName ?: catalog.handoverPointTitle ?: ""
        hashMap["cogo.order_pickup_place_id"] = catalog.collectionPointId ?: ""
        hashMap["cogo.order_pickup_date"] = catalog.handoverDate?.date?.getToAnalyticsText() ?: ""
        // Formats the time as "from - to", with addChar(':', 2) applied to both times; the value
        // is empty when there is no start time.
        hashMap["cogo.order_pickup_time"] = catalog.handoverTimeFrom?.let {
            "${it.addChar(':', 2)} - ${catalog.handoverTimeTo?.addChar(':', 2)}"
        } ?: ""

        // get total items from cart
        hashMap["cogo.order_product_lines"] = SessionAnalytics.cartBeforeCheckout?.items.orEmpty().size.toString()
    }

    // User fields are copied unchanged from SessionAnalytics.
    hashMap["cogo.user_yob"] = SessionAnalytics.userYearOfBirth
    hashMap["cogo.user_age"] = SessionAnalytics.userAge
    hashMap["cogo.user_city_postal"] = SessionAnalytics.userPostalCity
    hashMap["cogo.user_country"] = SessionAnalytics.userCountry
    hashMap["cogo.user_gender"] = SessionAnalytics.userGender

    //ToDo get value from where?
    hashMap["cogo.page_category"] = ""

    return hashMap
}

//OrderConfirm Variables
fun setCheckoutConfirmation(): HashMap<String, String> {
    var hashMap: HashMap<String, String> = HashMap()

    // event name
    hashMap["cogo.event_name"] = "checkout confirmation"

    // product pagename
    hashMap["cogo.product_pagename"] = "checkout thank you"

    // order info
    SessionAnalytics.cartBeforeCheckout?.let { order ->
        order.apply {
            // These keys come from cartBeforeCheckout; if that snapshot is null, no order key is
            // set, but the event and products keys still are.
            hashMap["cogo.order_service_fee"] = xTotalServiceFee ?: ""
            hashMap["cogo.order_id"] = orderId
            // The discount key is only set when a service fee discount exists, whereas the service
            // fee defaults to an empty string.
            xTotalServiceFeeDiscount?.let {
                hashMap["cogo.order_discount"] = it
            }
            // Shop analytics names are lower-cased and comma-joined; shops named A and B give
            // "a,b".
            hashMap["cogo.order_shop"] = shops.joinToString(",", transform = {
                it.analyticsName.lowercase(Locale.getDefault())
            })
            SessionAnalytics.orderVersion?.let {
                hashMap["cogo.order_version"] = it
            }
            // Keeps the names of the attributes whose value cogoApiBoolean reads as true; the key
            // is absent when there are no extended attributes and empty when none pass.
            orderExtendAttribute?.let { orderAttribute ->
                hashMap["cogo.order_services"] = orderAttribute.filter { it.attributeValue.cogoApiBoolean }.joinToString(",", transform = { it.attributeName })
            }
        }
    }

    //eVars
    hashMap["&&events"] = "event38"
    hashMap["&&products"] = setCheckoutConfirmProductString()

    return hashMap
}

fun setCheckoutConfirmProductString(): String {
    val array: MutableList<String> = mutableListOf()
    // Prefers the cart snapshot taken before checkout and falls back to the live session cart; if
    // both are missing, the result is an empty string.
    val items = SessionAnalytics.cartBeforeCheckout?.items ?: session.cart?.items

    // Each entry is ";id;quantity;price;event38=discount;eVars". Text fields pass through
    // replaceCommaAndSemicolons so they cannot break these separators. Weight items report
    // quantity 1, and event38 is the sum of the item's promotion discounts.
    items?.forEach { item ->
        array.add(
            ";" +
                    (item.analyticsIdProduct?.replaceCommaAndSemicolons ?: "123") +
                    ";" +
                    // quantity
                    (if (item.unit == QuantityUnit.Weight) {"1"} else{item._quantity}) +
                    ";" +
                    item.orderItemPrice +
                    ";" +
                    "event38=" +
                    (item.appliedPromotions?.map { it.amountDiscount }?.sum().toString()).replaceCommaAndSemicolons +
                    ";" +
                    "eVar36=" + item.unit.eventName.lowercase(Locale.getDefault()).replaceCommaAndSemicolons +
                    "|" +
                    "eVar67=" + item.name.replaceCommaAndSemicolons +
                    "|" +
                    "eVar68=" + item.brandName.replaceCommaAndSemicolons +
                    "|" +
                    item.setEvar72() +
                    item.setEvar75() +
                    item.setEvar78() +
                    item.setEvar76() +
                    item.setEvar70() +
                    item.setEvar77()
        )
    }

    // Entries are joined with commas; an empty list gives "".
    return array.joinToString(",", transform = { it })
}
