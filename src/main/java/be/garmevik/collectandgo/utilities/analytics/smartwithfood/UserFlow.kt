/*
 * Builds the interaction event map for recipe user flows from SessionAnalytics state, with a
 * products string that identifies the recipe instead of a product.
 */
package be.garmevik.collectandgo.utilities.analytics.smartwithfood

import be.garmevik.collectandgo.extensions.replaceCommaAndSemicolons
import be.garmevik.collectandgo.utilities.SessionAnalytics

fun setRecipeUserFlow(): HashMap<String, String> = HashMap<String, String>().apply{
    put("cogo.event_name", "interaction")
    put("a.action", "interaction")
    put("cogo.interaction_name", SessionAnalytics.analyticsInterActionName)
    put("cogo.interaction_details1", SessionAnalytics.analyticsInterActionDetail1)
    put("cogo.interaction_details2", SessionAnalytics.analyticsInteractionDetail2)

    put("&&products", setProductStringUserFlow())
    // analyticsInteractionDetail2 is reused as the event151 value, so both entries always carry
    // the same text.
    put("&&events", "event151=" + SessionAnalytics.analyticsInteractionDetail2)
}

fun setProductStringUserFlow(): String = StringBuilder().apply{
    append(";")
    // The id is prefixed with re: and is not escaped; a null recipe gives re:null.
    append("re:" + SessionAnalytics.analyticsRecipe?.id )
    append(";")
    append(";")
    append(";")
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
        append(value)
        append("|")
    }
    SessionAnalytics.analyticsRecipe?.eVar25?.let{ value ->
        append("eVar25=")
        // Here eVar25 is written without escaping, unlike in the product strings.
        append(value)
        append("|")
    }
    append("eVar41=")
    append(SessionAnalytics.analyticsRecipeQuantity.replaceCommaAndSemicolons)
    // evar27Text, not cookingTimeLang, supplies eVar27, and it is written last so no trailing |
    // remains.
    SessionAnalytics.analyticsRecipe?.evar27Text?.let{
        append("|")
        append("eVar27=")
        append("$it")
    }
}.toString()
