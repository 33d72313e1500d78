/*
 * Builds the analytics payload for viewing the current recipe. setContentView stores the event
 * name and action and fills "&&products" from contentViewProductString, which reads
 * SessionAnalytics.currentRecipe.
 */
package be.garmevik.collectandgo.utilities.analytics.contenttracking

import be.garmevik.collectandgo.utilities.SessionAnalytics

fun setContentView(): HashMap<String, String> {
    val contentClick = HashMap<String, String>()
    contentClick["cogo.event_name"] = "content view"
    contentClick["a.action"] = "content view"
    contentClick["&&products"] = contentViewProductString()
    return contentClick
}

/**
 * Returns "" when no recipe is set. Otherwise it returns one entry in the same layout as the click
 * entry, adding eVar25 and eVar41 but leaving out list name and position.
 */
fun contentViewProductString(): String {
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
        it.eVar141?.let { eVar141 ->
            products.append("eVar141=")
            products.append("${eVar141}")
            products.append("|")
        }
        it.eVar25?.let { eVar25 ->
            products.append("eVar25=")
            products.append("${eVar25}")
            products.append("|")
        }
        products.append("eVar41=")
        // A null quantity falls back to 4, giving "eVar41=4 persons".
        products.append("${it.quantity ?: 4} persons")
        products.append("|")
        // eVar27 is appended last, without a trailing "|".
        it.evar27Text?.let { evar27 ->
            products.append("eVar27=")
            products.append("${evar27}")
        }
    }
    return products.toString()
}
