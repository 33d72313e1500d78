/*
 * Builds the analytics payloads for removing items from the cart. Each builder returns a map with
 * a fixed event name, the lowercase cart method, the event list and a products string. The
 * products string only reads state already held in SessionAnalytics: either the
 * afterOrder/beforeOrder pair for a single change, or removeAllList for several lines at once.
 * Every product entry has the same layout: an empty leading field, the product id, two empty
 * fields, pipe-separated events, then eVars. Multiple entries are joined by commas.
 */
package be.garmevik.collectandgo.utilities.analytics.ecommercetracking

import be.garmevik.collectandgo.extensions.format
import be.garmevik.collectandgo.extensions.replaceCommaAndSemicolons
import be.garmevik.collectandgo.model.cart.QuantityUnit
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.utilities.analytics.setEvar36
import be.garmevik.collectandgo.utilities.analytics.setEvar67
import be.garmevik.collectandgo.utilities.analytics.setEvar68
import be.garmevik.collectandgo.utilities.analytics.setEvar70
import be.garmevik.collectandgo.utilities.analytics.setEvar72
import be.garmevik.collectandgo.utilities.analytics.setEvar75
import be.garmevik.collectandgo.utilities.analytics.setEvar76
import be.garmevik.collectandgo.utilities.analytics.setEvar77
import be.garmevik.collectandgo.utilities.analytics.setEvar78

/**
 * Payload for a single-line removal. Its products value comes from setProductStringRemove, so
 * afterOrder and beforeOrder must already describe the change when this runs.
 */
fun setCartRemoval(): HashMap<String, String> = hashMapOf(
    "cogo.event_name" to "cart removal",
    "cogo.cart_method" to SessionAnalytics.cart_method.cartMethodName.toLowerCase(),
    "&&events" to "event7,event10,event14",
    "&&products" to setProductStringRemove()
)

/**
 * With an afterOrder line, the change is reported as a difference from beforeOrder. With only
 * beforeOrder, the whole line is reported. With neither, the result is empty.
 */
fun setProductStringRemove(): String = buildString {
    val after = SessionAnalytics.afterOrder
    val before = SessionAnalytics.beforeOrder

    // eCommerce
    if (after != null) {
        // The product id sits between the empty leading field and two empty fields. A null id is
        // written as the literal 123.
        append(";")
        append("${after.analyticsIdProduct?.replaceCommaAndSemicolons ?: "123"}")
        append(";")
        append(";")
        append(";")
        // A partial change always counts as one event7, whatever the quantity difference.
        append("event7=${"1".replaceCommaAndSemicolons}")
        append("|")
        // The price change is before minus after, with a missing before price counted as 0.
        // Example: before 4.5 and after 3.0 give 1.5 before formatting. No event10 is written when
        // the after price is null.
        after.orderItemPrice?.let { price ->
            append("event10=${((before?.orderItemPrice?.toFloat() ?: 0f) - price.toFloat()).format(2).replaceCommaAndSemicolons}")
        }
        // Weight lines also report the removed weight times 1000, truncated by toInt. Example:
        // before 1.5 and after 1.0 give 500. A missing before quantity counts as 0, which gives a
        // negative value.
        if (after.quantityUnit == QuantityUnit.Weight && after.quantity != null) {
            append("|")
            append("event14=${(((before?.quantity ?: 0f) - after.quantity!!) * 1000).toInt().toString().replaceCommaAndSemicolons}")
        }
        append(";")

        // eVars

        append(after.setEvar36())

        // eVar1
        append("eVar1=${SessionAnalytics.currentAddList.addListName.toLowerCase().replaceCommaAndSemicolons}")
        // eVar1 carries the lowercased add-list name and eVar37 the same name unchanged. Both come
        // from SessionAnalytics, not from the order line.
        append("|")
        append("eVar37=${SessionAnalytics.currentAddList.addListName.replaceCommaAndSemicolons}")
        append("|")
        // eVar67
        append(after.setEvar67())
        // eVar68
        append(after.setEvar68())
        // eVar72
        append(after.setEvar72())
        // eVar75
        append(after.setEvar75())
        // eVar78
        append(after.setEvar78())
        // eVar76
        append(after.setEvar76())
        // eVar70
        append(after.setEvar70())
        // eVar77
        append(after.setEvar77())

        // Returning here keeps the beforeOrder branch below from also running when both lines are
        // set.
        return toString()
    }

    // Only reached when afterOrder is null, so the whole beforeOrder line is treated as removed.
    if (before != null) {
        append(";")
        append(before.analyticsIdProduct?.replaceCommaAndSemicolons ?: "123")
        append(";")
        append(";")
        append(";")
        // Quantity and price are reported as they stand, not as differences, and event10 is always
        // written here.
        append("event7=${before.quantity.toString().replaceCommaAndSemicolons}")
        append("|")
        append("event10=${before.orderItemPrice?.toFloat().toString().replaceCommaAndSemicolons}")
        if (before.quantityUnit == QuantityUnit.Weight && before.quantity != null) {
            append("|")
            // Example: a weight of 0.75 gives 750.
            append("event14=${(before.quantity!! * 1000).toInt().toString().replaceCommaAndSemicolons}")
        }
        append(";")

        // eVars

        append(before.setEvar36())

        // eVar1
        append("eVar1=${SessionAnalytics.currentAddList.addListName.toLowerCase().replaceCommaAndSemicolons}")
        append("|")
        append("eVar37=${SessionAnalytics.currentAddList.addListName.replaceCommaAndSemicolons}")
        append("|")
        // eVar67
        append(before.setEvar67())
        // eVar68
        append(before.setEvar68())
        // eVar72
        append(before.setEvar72())
        // eVar75
        append(before.setEvar75())
        // eVar78
        append(before.setEvar78())
        // eVar76
        append(before.setEvar76())
        // eVar70
        append(before.setEvar70())
        // eVar77
        append(before.setEvar77())
    }
}

/**
 * Payload for clearing several lines at once. It uses the same keys and event list as a single
 * removal, but its products come from removeAllList.
 */
fun setCartRemoveAll(): HashMap<String, String> = hashMapOf(
    "cogo.event_name" to "cart removal",
    "cogo.cart_method" to SessionAnalytics.cart_method.cartMethodName.toLowerCase(),
    "&&events" to "event7,event10,event14",
    "&&products" to setProductStringRemoveAll()
)

/**
 * Builds one entry per element of removeAllList, each reporting that line's full quantity and
 * price.
 */
fun setProductStringRemoveAll(): String = SessionAnalytics.removeAllList.map {
    buildString {
        // A null element produces no text for its entry.
        if (it == null) return@buildString
        append(";")
        append("${it.analyticsIdProduct?.replaceCommaAndSemicolons ?: "123"}")
        append(";")
        append(";")
        append(";")
        append("event7=${it.quantity.toString().replaceCommaAndSemicolons}")
        // The pipe is written only together with event10, so a null price omits both.
        it.orderItemPrice?.let { price ->
            append("|")
            append("event10=${price.toFloat().format(2).replaceCommaAndSemicolons}")
        }
        if (it.quantityUnit == QuantityUnit.Weight && it.quantity != null) {
            append("|")
            // Example: a weight quantity of 0.75 gives event14=750.
            append("event14=${((it.quantity!! * 1000).toInt()).toString().replaceCommaAndSemicolons}")
        }
        append(";")

        // eVars

        // eVar36
        append(it.setEvar36())

        // eVar1
        append("eVar1=${SessionAnalytics.currentAddList.addListName.toLowerCase().replaceCommaAndSemicolons}")
        append("|")
        append("eVar37=${SessionAnalytics.currentAddList.addListName.replaceCommaAndSemicolons}")
        append("|")
        // eVar67
        append(it.setEvar67())
        // eVar68
        append(it.setEvar68())
        // eVar72
        append(it.setEvar72())
        // eVar75
        append(it.setEvar75())
        // eVar78
        append(it.setEvar78())
        // eVar76
        append(it.setEvar76())
        // eVar70
        append(it.setEvar70())
        // eVar77
        append(it.setEvar77())
    }
}.joinToString(separator = ",") { it }
