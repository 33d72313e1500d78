/*
 * Builds the search variables from SessionAnalytics, with the search category fixed to "product".
 */
package be.garmevik.collectandgo.utilities.analytics.defaulttracking

import be.garmevik.collectandgo.utilities.SessionAnalytics

fun searchVariables(): HashMap<String, String> {
    val vars = HashMap<String, String>()
    vars["cogo.search_term"] = SessionAnalytics.searchTerm.toString()
    vars["cogo.search_category"] = "product"
    vars["cogo.search_results"] = SessionAnalytics.searchResult.toString()
    // Filters are sorted before lowercasing, so the order follows case-sensitive comparison:
    // ["b","A"] gives "a,b", and a null list gives "".
    vars["cogo.filters"] = SessionAnalytics.searchFilter?.sortedBy { it }?.joinToString(",") { it.toLowerCase() } ?: ""
    vars["cogo.search_sorts"] = SessionAnalytics.searchSorting.toString().toLowerCase()
    vars["cogo.search_page"] = SessionAnalytics.searchPage.toString()
    return vars
}
