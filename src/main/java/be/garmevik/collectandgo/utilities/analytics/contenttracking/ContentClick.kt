/*
 * Builds the analytics payload for a click on the current recipe. setContentClick stores the event
 * name and action, then fills "&&products" from contentClickProductString. That function reads the
 * recipe, list name and position from SessionAnalytics, so those must be set before the call.
 */
package be.garmevik.collectandgo.utilities.analytics.contenttracking

import be.garmevik.collectandgo.utilities.SessionAnalytics

fun setContentClick(): HashMap<String, String> {
    val contentClick = HashMap<String, String>()
    contentClick["cogo.event_name"] = "content click"
    contentClick["a.action"] = "content click"
    contentClick["&&products"] = contentClickProductString()
    return contentClick
}

/**
 * Returns "" when no recipe is set. Otherwise the entry is an empty category, "re:" plus the id
 * and three empty fields, then eVar pairs joined by "|". For id 12 titled Soup it begins
 * ";re:12;;;;eVar24=12|eVar130=Soup|".
 */
fun contentClickProductString(): String {
    val products = StringBuilder()
    SessionAnalytics.currentRecipe?.let {
        products.append(";")
        val id = it.id
        products.append("re:$id")
        products.append(";")
        products.append(";")
        products.append(";")
        products.append(";")
        products.append("eVar24=")
        products.append("${id}")
        products.append("|")
        products.append("eVar130=")
        products.append("${it.title}")
        products.append("|")
        products.append("eVar131=")
        products.append("recipe")
        products.append("|")
        products.append("eVar140=")
        products.append("recipe")
        products.append("|")
        // A null optional eVar is left out entirely, so neither its pair nor its separator
        // appears.
        it.eVar141?.let { eVar141 ->
            products.append("eVar141=")
            products.append("${eVar141}")
            products.append("|")
        }
        it.evar27Text?.let { evar27 ->
            products.append("eVar27=")
            products.append("${evar27}")
            products.append("|")
        }
        products.append("eVar120=")
        products.append("${SessionAnalytics.currentRecipeListName}")
        products.append("|")
        products.append("eVar121=")
        products.append("${SessionAnalytics.currentRecipeListName}")
        products.append("|")
        products.append("eVar122=")
        products.append("${SessionAnalytics.currentRecipePos}")
    }
    return products.toString()
}
