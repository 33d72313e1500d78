/*
 * Builds the analytics map for a product click: an event name and a single product string.
 * setProductStringClick describes SessionAnalytics.productView. When the same product is in the
 * session cart, it also adds the cart item's unit and extra eVars. It returns an empty string when
 * no product view is stored.
 */
package be.garmevik.collectandgo.utilities.analytics.ecommercetracking

import be.garmevik.collectandgo.extensions.replaceCommaAndSemicolons
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.utilities.analytics.setEvar70
import be.garmevik.collectandgo.utilities.analytics.setEvar72
import be.garmevik.collectandgo.utilities.analytics.setEvar75
import be.garmevik.collectandgo.utilities.analytics.setEvar76
import be.garmevik.collectandgo.utilities.analytics.setEvar77
import be.garmevik.collectandgo.utilities.analytics.setEvar78

import java.util.Locale

///ProductClick
fun setProductClick(): HashMap<String, String> {
    val hashMap: HashMap<String, String> = HashMap()

    // event name
    hashMap["cogo.event_name"] = "product click"

    //eVars
    hashMap["&&products"] = setProductStringClick()

    return hashMap
}

// productString for product click
fun setProductStringClick(): String {
    val productString = StringBuilder()
    SessionAnalytics.productView?.let { product ->
        productString.append(";")
        productString.append(product.analyticsIdProduct?.replaceCommaAndSemicolons ?: "123")
        // Four semicolons leave the quantity, price and events slots empty before the eVar
        // section.
        productString.append(";").append(";").append(";").append(";")

        // Matches the viewed product to a cart item by productId; the first match is used, and
        // null means the product is not in the cart.
        val cartItem = session.cart?.items?.firstOrNull { it.productId == product.productId }
        if (cartItem != null) {
            productString.append("eVar36="); productString.append(cartItem.unit.eventName.lowercase(Locale.getDefault()).replaceCommaAndSemicolons); productString.append("|")
        }

        // eVar37 always carries the current add list name, whether or not the product is in the
        // cart.
        productString.append("eVar37="); productString.append(SessionAnalytics.currentAddList.addListName.replaceCommaAndSemicolons);productString.append("|")
        productString.append("eVar67="); productString.append(product.name.replaceCommaAndSemicolons); productString.append("|")
        productString.append("eVar68="); productString.append(product.brandName.replaceCommaAndSemicolons)

        // The pipe before the cart eVars is only added when they follow, so a product that is not
        // in the cart ends right after eVar68.
        if (cartItem != null) {
            productString.append("|")
            productString.append(cartItem.setEvar72())
            productString.append(cartItem.setEvar75())
            productString.append(cartItem.setEvar78())
            productString.append(cartItem.setEvar76())
            productString.append(cartItem.setEvar70())
            productString.append(cartItem.setEvar77())
        }
    }
    return productString.toString()
}
