/*
 * Builds the analytics payload for recipes shown in a list. setContentImpression stores the event
 * name and action and fills "&&products" from contentImpressionProductString. That function turns
 * every recipe in SessionAnalytics.currentRecipeList into one product entry.
 */
package be.garmevik.collectandgo.utilities.analytics.contenttracking

import be.garmevik.collectandgo.utilities.SessionAnalytics

fun setContentImpression(): HashMap<String, String> {
    val contentClick = HashMap<String, String>()
    contentClick["cogo.event_name"] = "content impression"
    contentClick["a.action"] = "content impression"
    contentClick["&&products"] = contentImpressionProductString()
    return contentClick
}

/**
 * Yields "" when the list is null or empty. Entries are joined with commas, so two recipes give
 * "entryA,entryB".
 */
fun contentImpressionProductString(): String {
    val products = StringBuilder()
    val prodList = ArrayList<String>()
    SessionAnalytics.currentRecipeList?.forEach {
        // each recipe gets its own product entry
        products.clear()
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
        it.evar27Text?.let { evar27 ->
            products.append("eVar27=")
            products.append("${evar27}")
            products.append("|")
        }
        products.append("eVar120=")
        products.append("|")
        products.append("eVar122=")

        // The string is copied out here because the same builder is cleared at the start of the
        // next recipe.
        prodList.add(products.toString())
    }

    return prodList.joinToString(separator = ",") { it }
}
