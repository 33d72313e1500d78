/*
 * Builds the analytics map for product impressions: event20 in the events key and one comma-joined
 * product string. Each product in SessionAnalytics.productViews becomes one entry with event20=1.
 * Session cart data adds the unit and eVar77 when the product is in the cart. An empty view list
 * gives an empty products value.
 */
package be.garmevik.collectandgo.utilities.analytics.ecommercetracking

import be.garmevik.collectandgo.extensions.replaceCommaAndSemicolons
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.utilities.analytics.setEvar77

import java.util.Locale

///ProductImpression
fun setProductImpression(): HashMap<String, String> {
    val hashMap: HashMap<String, String> = HashMap()

    // event name
    hashMap["cogo.event_name"] = "product impression"

    //eVars
    hashMap["&&events"] = "event20"
    hashMap["&&products"] = setProductImpressionProductString()

    return hashMap
}

fun setProductImpressionProductString(): String {
    val array: MutableList<String> = mutableListOf()
    SessionAnalytics.productViews.forEach { article ->
        val productString = StringBuilder()
        productString.append(";")
        productString.append(article.analyticsIdProduct?.replaceCommaAndSemicolons ?: "123")
        // Three semicolons leave quantity and price empty, so event20=1 lands in the events slot;
        // id 5 gives ";5;;;event20=1;".
        productString.append(";").append(";").append(";")

        productString.append("event20="); productString.append("1"); productString.append(";")

        // The cart lookup is repeated for every viewed product, matching by productId and taking
        // the first hit.
        val cartItem = session.cart?.items?.firstOrNull { it.productId == article.productId }
        if (cartItem != null) {
            productString.append("eVar36="); productString.append(cartItem.unit.eventName.lowercase(Locale.getDefault()).replaceCommaAndSemicolons);
            productString.append("|")
        }

        productString.append("eVar37="); productString.append(SessionAnalytics.currentAddList.addListName.replaceCommaAndSemicolons);productString.append("|")
        productString.append("eVar67="); productString.append(article.name.replaceCommaAndSemicolons); productString.append("|")
        productString.append("eVar68="); productString.append(article.brandName.replaceCommaAndSemicolons)

        // Only eVar77 is appended here, unlike the click and checkout strings, which append six
        // cart eVars.
        if (cartItem != null) {
            productString.append("|")
            productString.append(cartItem.setEvar77())
        }

        array.add(productString.toString())
    }

    // Entries are comma-joined in the order of productViews.
    return array.joinToString(",", transform = { it })
}
