/*
 * Builds the context data for a "cart addition" analytics event raised when recipe ingredients are
 * added to the cart. setAddRecipeProducts sets fixed event fields and takes its products entry
 * from setProductStringAddList. That function turns each product in
 * SessionAnalytics.analyticsListAddOrderableProducts into one entry and joins the entries with
 * commas. The entries also read the recipe, the recipe quantity and the current cart from shared
 * session state when the map is built, so these must be set first.
 */
package be.garmevik.collectandgo.utilities.analytics.eventtracking

import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.extensions.replaceCommaAndSemicolons
import be.garmevik.collectandgo.model.cart.QuantityUnit
import be.garmevik.collectandgo.utilities.CartMethod
import be.garmevik.collectandgo.utilities.SessionAnalytics

fun setAddRecipeProducts(): HashMap<String, String> {
    val contextData = HashMap<String, String>()
        contextData["cogo.event_name"] = "cart addition"
        contextData["a.action"] = "cart addition"
        contextData["cogo.cart_method"] = CartMethod.CompleteList.cartMethodName
        // These three events are the ones each product entry fills in below, with event13 used
        // only for weight-based products.
        contextData["&&events"] = "event6,event9,event13"
        contextData["&&products"] = setProductStringAddList()
    return contextData
}

fun setProductStringAddList(): String {
    var list = ArrayList<String>()

    // Each entry has the form ";id;;;events;eVars", with "|" between events and between eVars; ";"
    // splits fields and "," splits products, which is why text values go through
    // replaceCommaAndSemicolons.
    SessionAnalytics.analyticsListAddOrderableProducts.forEach { orderableProduct ->
        val productText = StringBuilder()
        // True only when a cart exists and already holds a line with the same productId; a missing
        // cart selects "initial add" for eVar151.
        val itemInCartAlready = session.cart?.items?.any{ item -> item.productId == orderableProduct.productId} == true
        // event6 is "1" for weight units, otherwise the order quantity as a float string (3 gives
        // "3.0"); event9 is base price times quantity, so "2.50" and 3 give 7.5, and a missing
        // value gives 0.
        productText.append(";")
            .append(orderableProduct.analyticsIdProduct?.replaceCommaAndSemicolons ?: "123")
            .append(";")
            .append(";")
            .append(";")
            .append("event6=")
            .append((if (orderableProduct.currentUnit == QuantityUnit.Weight) {
                "1"
            } else {
                (orderableProduct.orderQuantity ?: 0f).toFloat().toString()
            }).replaceCommaAndSemicolons)
            .append("|")
            .append("event9=")
            .append(
                (orderableProduct.xprice?.basePrice?.replaceCommaAndSemicolons?.toFloat() ?: 0.0f) * (orderableProduct.orderQuantity ?: 0f).toFloat()
            )

        // Only weight products get event13, the current quantity times 1000, so 0.5 becomes 500.
        if (orderableProduct.currentUnit == QuantityUnit.Weight) {
            productText .append("|")
            productText .append("event13=")
            productText .append(
                (orderableProduct.currentQuantity * 1000).toString().replaceCommaAndSemicolons
            )
        }
        productText .append(";")
            .append("eVar36=")
            .append(orderableProduct.currentUnit.eventName.replaceCommaAndSemicolons)
            .append("|")
            .append("eVar1=")
            .append("recipe ingredients")
            .append("|")
            .append("eVar37=")
            .append("recipe ingredients")
            .append("|")
            .append("eVar67=")
            .append(orderableProduct.name.replaceCommaAndSemicolons)
            .append("|")
            .append("eVar68=")
            .append(orderableProduct.brandName.replaceCommaAndSemicolons)
            .append("|")
            .append("eVar35=")
            .append("1")
        productText .append("|")
            .append("eVar151=")
        productText .append(
            if (itemInCartAlready) {
                "change quantity"
            } else {
                "initial add"
            }
        )
        productText  .append("|")
            .append("eVar154=")
            .append("${SessionAnalytics.analyticsRecipe?.id}: ${SessionAnalytics.analyticsRecipe?.title?.toLowerCase()}".replaceCommaAndSemicolons)
        productText .append("|")
            .append("eVar24=")
            .append(SessionAnalytics.analyticsRecipe?.id?.replaceCommaAndSemicolons)
            .append("|")
            .append("eVar130=")
            .append(SessionAnalytics.analyticsRecipe?.title?.replaceCommaAndSemicolons)
            .append("|")
            .append("eVar131=")
            .append("recipe")
            .append("|")
        // eVar131 and each optional block end with "|", so eVar41 always follows a separator
        // whether or not eVar141 and eVar25 are present.
        SessionAnalytics.analyticsRecipe?.eVar141?.let {
            productText.append("eVar141=")
                .append(it)
                .append("|")
        }
        SessionAnalytics.analyticsRecipe?.eVar25?.let {
            productText.append("eVar25=")
                .append(it.replaceCommaAndSemicolons)
                .append("|")
        }
        productText.append("eVar41=")
            .append(SessionAnalytics.analyticsRecipeQuantity.replaceCommaAndSemicolons)

        // eVar27 puts its separator first, so no trailing "|" is left when the recipe has no
        // cooking time.
        SessionAnalytics.analyticsRecipe?.cookingTimeLang?.let {
            productText.append("|")
                .append("eVar27=")
                .append(SessionAnalytics.analyticsRecipe?.cookingTimeLang?.replaceCommaAndSemicolons)
        }
        list.add(productText.toString())
    }
    // An empty product list yields an empty products string.
    return list.joinToString(",") { it }
}
