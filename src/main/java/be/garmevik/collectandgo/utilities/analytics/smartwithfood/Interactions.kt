/*
 * Builds analytics context data for two recipe interactions: ticking an ingredient and changing
 * the recipe quantity. Both send the same "interaction" event names and the same recipe products
 * entry from setProductStringChangeRecipe. The interaction name and details are read from
 * SessionAnalytics, so they must be set before either builder is called.
 */
package be.garmevik.collectandgo.utilities.analytics.smartwithfood

import be.garmevik.collectandgo.extensions.replaceCommaAndSemicolons
import be.garmevik.collectandgo.utilities.SessionAnalytics

internal fun setCheckedIngredient(): HashMap<String, String>{
    val contextData = HashMap<String, String>()
    contextData["cogo.event_name"] = "interaction"
    contextData["a.action"] = "interaction"
    contextData["cogo.interaction_name"] = SessionAnalytics.analyticsInterActionName
    contextData["cogo.interaction_details1"] = SessionAnalytics.analyticsInterActionDetail1
    contextData["cogo.interaction_details2"] = SessionAnalytics.analyticsInteractionDetail2
    contextData["&&products"] = setProductStringChangeRecipe()
    return contextData
}

internal fun setChangedQuantityRecipe(): HashMap<String, String>{
    val contextData = HashMap<String, String>()
    contextData["cogo.event_name"] = "interaction"
    contextData["a.action"] = "interaction"
    contextData["cogo.interaction_name"] = SessionAnalytics.analyticsInterActionName
    // Details1 records the direction of the change from isAmountIncreased, and details2 holds
    // analyticsRecipeQuantityAmount as text.
    contextData["cogo.interaction_details1"] = if (SessionAnalytics.isAmountIncreased) "increase" else "decrease"
    contextData["cogo.interaction_details2"] = SessionAnalytics.analyticsRecipeQuantityAmount.toString()
    contextData["&&products"] = setProductStringChangeRecipe()
    return contextData
}

internal fun setProductStringChangeRecipe(): String {
    // The entry is ";re:<recipe id>;;;;eVars": the recipe itself is the item, and the events field
    // between the last two semicolons is left empty.
    val productText = StringBuilder()
    productText.append(";")
        .append("re:${SessionAnalytics.analyticsRecipe?.id}")
        .append(";")
        .append(";")
        .append(";")
        .append(";")
        .append("eVar24=")
        .append(SessionAnalytics.analyticsRecipe?.id?.replaceCommaAndSemicolons)
        .append("|")
        .append("eVar130=")
        .append(SessionAnalytics.analyticsRecipe?.title?.replaceCommaAndSemicolons)
        .append("|")
        .append("eVar131=")
        .append("recipe")
        .append("|")

    // As in the cart-addition entry, each optional block ends with "|" so eVar41 always follows a
    // separator, while eVar27 puts its "|" first to avoid a trailing one.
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

    SessionAnalytics.analyticsRecipe?.cookingTimeLang?.let {
        productText.append("|")
            .append("eVar27=")
            .append(SessionAnalytics.analyticsRecipe?.cookingTimeLang?.replaceCommaAndSemicolons)
    }
    return productText.toString()
}
