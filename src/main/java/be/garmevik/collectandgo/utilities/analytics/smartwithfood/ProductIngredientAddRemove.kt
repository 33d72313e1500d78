/*
 * Builds the event maps sent when a recipe ingredient is added to or removed from a list, reading
 * everything from the shared SessionAnalytics state at call time. Both builders call
 * setProductStringActionProduct, whose flag picks the event pair written into the products string
 * so that it matches the map's &&events entry.
 */
package be.garmevik.collectandgo.utilities.analytics.smartwithfood

import be.garmevik.collectandgo.extensions.format
import be.garmevik.collectandgo.extensions.replaceCommaAndSemicolons
import be.garmevik.collectandgo.utilities.SessionAnalytics

fun setProductRecipeAddition(): HashMap<String, String> = HashMap<String, String>().apply{
    put("cogo.event_name", "list addition")
    put("a.action", "list addition")
    put("cogo.list_name", "recipe ingredient list")
    put("cogo.list_method", SessionAnalytics.cart_method.cartMethodName)
    put("&&events", "event138,event145")
    // true selects the event138/event145 branch, matching &&events above.
    put("&&products", setProductStringActionProduct(true))
}

fun setProductRecipeRemoval(): HashMap<String, String> = HashMap<String, String>().apply{
    put("cogo.event_name", "list removal")
    put("a.action", "list removal")
    put("cogo.list_name", "recipe ingredient list")
    put("cogo.list_method", SessionAnalytics.cart_method.cartMethodName)
    put("&&events", "event139,event146")
    put("&&products", setProductStringActionProduct(false))
}

/**
 * Field layout is an empty first field, the product id, two empty fields, the event values joined
 * by |, then the eVars joined by |.
 */
fun setProductStringActionProduct(increase: Boolean): String = StringBuilder().apply{
    append(";")
    append(SessionAnalytics.analyticsCurrentProduct?.productId?.replaceCommaAndSemicolons ?: "123")
    append(";")
    append(";")
    append(";")
    if (increase) {
        append("event138=")
        val currentQuantity = SessionAnalytics.analyticsCurrentProduct?.currentQuantity ?: 0f
        append(currentQuantity.format(2).replaceCommaAndSemicolons)
        append("|")
        append("event145=")
        // The comma in basePrice becomes a dot before toFloat, so 1,99 at quantity 2 gives 3.98; a
        // missing product or price yields 0.0.
        append((currentQuantity * (SessionAnalytics.analyticsCurrentProduct?.xprice?.basePrice?.replace(",", ".")?.toFloat() ?: 0f)).toString().replaceCommaAndSemicolons)
    } else {
        append("event139=")
        val currentQuantity = SessionAnalytics.analyticsCurrentProduct?.currentQuantity ?: 0f
        // Removals use toString, not format(2), so quantity 2 is written as 2.0.
        append(currentQuantity.toString().replaceCommaAndSemicolons)
        append("|")
        append("event146=")
        append((currentQuantity * (SessionAnalytics.analyticsCurrentProduct?.xprice?.basePrice?.replace(",", ".")?.toFloat() ?: 0f)).toString().replaceCommaAndSemicolons)
    }
    append(";")
    append("eVar36=")
    // A null product or field appends the text null after the key.
    append(SessionAnalytics.analyticsCurrentProduct?.currentUnit?.eventName?.replaceCommaAndSemicolons)
    append("|")
    append("eVar67=")
    append(SessionAnalytics.analyticsCurrentProduct?.name?.replaceCommaAndSemicolons)
    append("|")
    append("eVar68=")
    append(SessionAnalytics.analyticsCurrentProduct?.brandName?.replaceCommaAndSemicolons)
    append("|")
    append("eVar24=")
    append(SessionAnalytics.analyticsRecipe?.id?.replaceCommaAndSemicolons)
    append("|")
    append("eVar130=")
    append(SessionAnalytics.analyticsRecipe?.title?.replaceCommaAndSemicolons)
    append("|")
    append("eVar131=")
    append("recipe")
    append("|")
    // Each optional block ends with its own |, so the next key always follows a separator.
    SessionAnalytics.analyticsRecipe?.eVar141?.let{ value ->
        append("eVar141=")
        append(value)
        append("|")
    }
    SessionAnalytics.analyticsRecipe?.eVar25?.let{ value ->
        append("eVar25=")
        append(value.replaceCommaAndSemicolons)
        append("|")
    }
    append("eVar41=")
    append(SessionAnalytics.analyticsRecipeQuantity.replaceCommaAndSemicolons)
    // Cooking time puts its separator first, so the string never ends in |.
    SessionAnalytics.analyticsRecipe?.cookingTimeLang?.let{
        append("|")
        append("eVar27=")
        append(SessionAnalytics.analyticsRecipe?.cookingTimeLang?.replaceCommaAndSemicolons)
    }
}.toString()
