/*
 * Builds the analytics payload for reducing or removing an item in an existing order.
 * setCartAmendRemoval fills a map with the event name, cart method, optional order id and event
 * list, then asks setProductStringAmendRemove for the product string. That function reads the
 * SessionAnalytics.beforeOrder and afterOrder snapshots, so they must be set before the call. With
 * afterOrder present it reports differences between the two snapshots. With only beforeOrder it
 * reports the before values in full, and with neither it yields an empty string.
 */
package be.garmevik.collectandgo.utilities.analytics.ecommercetracking

import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.extensions.format
import be.garmevik.collectandgo.extensions.replaceCommaAndSemicolons
import be.garmevik.collectandgo.model.cart.QuantityUnit
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.utilities.analytics.setEvar70
import be.garmevik.collectandgo.utilities.analytics.setEvar72
import be.garmevik.collectandgo.utilities.analytics.setEvar75
import be.garmevik.collectandgo.utilities.analytics.setEvar76
import be.garmevik.collectandgo.utilities.analytics.setEvar77
import be.garmevik.collectandgo.utilities.analytics.setEvar78

/**
 * Builds a new map on each call. cogo.order_id is left out, not sent empty, when the session has
 * no order id.
 */
fun setCartAmendRemoval(): HashMap<String, String> {
    val hashMapToReturn = HashMap<String, String>()
    hashMapToReturn["cogo.event_name"] = "amend removal"
    hashMapToReturn["cogo.cart_method"] = SessionAnalytics.cart_method.cartMethodName.toLowerCase()
    val orderId = session.orderId
    if (orderId != null) {
        hashMapToReturn["cogo.order_id"] = orderId
    }
    // This list names the same events that the product string below writes values for.
    hashMapToReturn["&&events"] =
        "event159,event160,event162,event165,event18,event38"
    hashMapToReturn["&&products"] =
        setProductStringAmendRemove()

    return hashMapToReturn
}

fun setProductStringAmendRemove(): String {
    val items = StringBuilder()
    val beforeOrder = SessionAnalytics.beforeOrder
    val afterOrder = SessionAnalytics.afterOrder

    // afterOrder takes precedence. A partial amend is reported as before-minus-after differences.
    if (afterOrder != null) {
        items.append(";")
        // The leading ";" leaves the first field empty. "123" stands in when the product has no
        // analytics id.
        items.append(afterOrder.analyticsIdProduct?.replaceCommaAndSemicolons ?: "123").append(";")
        items.append(";").append(";")
        // The minus sign is stripped from the cart's service fee discount, so "-1.50" becomes
        // "1.50". The value is "0" when there is no cart or no discount.
        items.append("event18=").append((session.cart?.xTotalServiceFeeDiscount?.replace("-", "") ?: "0").replaceCommaAndSemicolons)
            .append("|")
        //promotionDiscount
        items.append("event38=")
        // Promotion discount lost is before total minus after total, e.g. 3.0 and 1.0 give 2.0. A
        // missing promotion list counts as 0.0.
        items.append((beforeOrder?.appliedPromotions?.sumOf { it.amountDiscount } ?: 0.0) - (afterOrder.appliedPromotions?.sumOf { it.amountDiscount } ?: 0.0))
        items.append("|")
        items.append("event159=").append("1".replaceCommaAndSemicolons).append("|")
        // Item price drop: before price 12.4 and after price 8.2 give 4.2, which is then passed
        // through format(2).
        items.append("event160=").append((((beforeOrder?.orderItemPrice?.toFloat() ?: 0.0f) - (afterOrder.orderItemPrice?.toFloat() ?: 0.0f)).format(2)).replaceCommaAndSemicolons)
        //unit
        if (afterOrder.quantityUnit != QuantityUnit.Weight && afterOrder.quantity != null) {
            items.append("|")
            // Unit count drop, e.g. 5 before and 2 after give 3. The !! is reached only after the
            // null check above.
            items.append("event162=").append(((beforeOrder?.quantity ?: 0.0f) - afterOrder.quantity!!).format(0).replaceCommaAndSemicolons)
        }
        //weight
        if (afterOrder.quantityUnit == QuantityUnit.Weight && afterOrder.quantity != null) {
            items.append("|")
            // Weight drop is multiplied by 1000 and truncated by toInt, e.g. 1.5 - 0.75 gives 750.
            items.append("event165=").append((((beforeOrder?.quantity ?: 0.0f) - afterOrder.quantity!!) * 1000).toInt().toString().replaceCommaAndSemicolons)
        }
        // This ";" closes the events field and opens the eVar field.
        items.append(";")
        items.append("eVar36=").append(afterOrder.quantityUnit?.eventName?.toLowerCase()?.replaceCommaAndSemicolons).append("|")
        items.append("eVar37=").append(SessionAnalytics.currentAddList.addListName.replaceCommaAndSemicolons).append("|")
        items.append("eVar67=").append(afterOrder.name?.replaceCommaAndSemicolons).append("|")
        items.append("eVar68=").append(afterOrder.brandName?.replaceCommaAndSemicolons).append("|")
        // Each helper's output is appended as returned, so this call order fixes the segment
        // order.
        items.append(afterOrder.setEvar72())
        items.append(afterOrder.setEvar75())
        items.append(afterOrder.setEvar78())
        items.append(afterOrder.setEvar76())
        items.append(afterOrder.setEvar70())
        items.append(afterOrder.setEvar77())
    } else if (beforeOrder != null) {
        items.append(";")
        items.append(beforeOrder.analyticsIdProduct?.replaceCommaAndSemicolons ?: "123").append(";")
        items.append(";").append(";")
        items.append("event18=").append(SessionAnalytics.serviceFee).append("|")
        items.append(("event38=")).append(beforeOrder.appliedPromotions?.sumOf { it.amountDiscount }).append("|")
        items.append("event159=").append("1".replaceCommaAndSemicolons).append("|")
        items.append("event160=").append(beforeOrder.orderItemPrice?.toFloat()?.format(2)?.replaceCommaAndSemicolons)
        if (beforeOrder.quantityUnit != QuantityUnit.Weight) {
            items.append("|")
            items.append("event162=").append(beforeOrder.quantity?.format(0)?.replaceCommaAndSemicolons)
        }
        if (beforeOrder.quantityUnit == QuantityUnit.Weight && beforeOrder.quantity != null) {
            items.append("|")
            // Weight is sent in thousandths, e.g. 0.6 becomes 600.
            items.append("event165=").append((beforeOrder?.quantity!! * 1000).toInt().toString().replaceCommaAndSemicolons)
        }
        items.append(";")
        items.append("eVar36=").append(beforeOrder.quantityUnit?.eventName?.toLowerCase()?.replaceCommaAndSemicolons).append("|")
        items.append("eVar37=").append(SessionAnalytics.currentAddList.addListName.replaceCommaAndSemicolons).append("|")
        items.append("eVar67=").append(beforeOrder.name?.replaceCommaAndSemicolons).append("|")
        items.append("eVar68=").append(beforeOrder.brandName?.replaceCommaAndSemicolons).append("|")
        items.append(beforeOrder.setEvar72())
        items.append(beforeOrder.setEvar75())
        items.append(beforeOrder.setEvar78())
        items.append(beforeOrder.setEvar76())
        items.append(beforeOrder.setEvar70())
        items.append(beforeOrder.setEvar77())
    }
    // Returns "" when both snapshots are null.
    return items.toString()
}
