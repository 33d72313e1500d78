/*
 * Builds the two event maps for swapping a recipe ingredient for an alternative product, one for
 * the original item and one for the new item. Both share setProductStringProductReplace, which
 * reads analyticsCurrentProduct, so the products string describes whichever product is current
 * when each builder runs.
 */
package be.garmevik.collectandgo.utilities.analytics.smartwithfood

import be.garmevik.collectandgo.extensions.replaceCommaAndSemicolons
import be.garmevik.collectandgo.utilities.SessionAnalytics

fun setReplacedProductOriginal(): HashMap<String, String> = HashMap<String, String>().apply{
    put("a.action", "product replace (original)")
    put("cogo.event_name", "product replace")
    // The original-side map records the new product value as is, while the new-side map below
    // defaults a null original to an empty string.
    put("cogo.product_replace_new", SessionAnalytics.analyticsNewProduct)
    put("cogo.product_replace_type", "alternative recipe ingredient")
    put("&&products", setProductStringProductReplace())
}

fun setReplacedProductNew(): HashMap<String, String> = HashMap<String, String>().apply{
    put("a.action", "product replace (new)")
    put("cogo.event_name", "product replace")
    put("cogo.product_replace_original", SessionAnalytics.analyticsReplacedProduct ?: "")
    put("cogo.product_replace_type", "alternative recipe ingredient")
    put("&&products", setProductStringProductReplace())
}

fun setProductStringProductReplace(): String = StringBuilder().apply{
    // With no current product, the whole products string is empty.
    SessionAnalytics.analyticsCurrentProduct?.let { currentProduct ->
        append(";")
        // Uses analyticsIdProduct rather than productId, falling back to 123 when it is missing.
        append(currentProduct.analyticsIdProduct?.replaceCommaAndSemicolons ?: "123")
        append(";")
        append(";")
        append(";")
        // Four separators after the id leave the events field empty.
        append(";")
        append("eVar36=")
        append(currentProduct.currentUnit.eventName.replaceCommaAndSemicolons)
        append("|")
        append("eVar37=")
        // Gives recipe ingredients (basic) for basic ingredients, otherwise recipe ingredients
        // with a trailing space.
        append("recipe ingredients " + (if (SessionAnalytics.analyticsCurrentIngredientIsBasic) "(basic)" else "") )
        append("|")
        append("eVar67=")
        append(currentProduct.name.replaceCommaAndSemicolons)
        append("|")
        append("eVar68=")
        append(currentProduct.brandName.replaceCommaAndSemicolons)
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
        SessionAnalytics.analyticsRecipe?.eVar141?.let{ value ->
            append("eVar141=")
            // eVar141 is written as is, unlike the escaped fields around it.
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
        SessionAnalytics.analyticsRecipe?.cookingTimeLang?.let{
            append("|")
            append("eVar27=")
            append(SessionAnalytics.analyticsRecipe?.cookingTimeLang?.replaceCommaAndSemicolons)
        }
    }
}.toString()
