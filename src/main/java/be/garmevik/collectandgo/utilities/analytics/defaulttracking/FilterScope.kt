/*
 * Builds the filter variables from SessionAnalytics, joining the selected filters with commas, and
 * logs the map before returning it.
 */
package be.garmevik.collectandgo.utilities.analytics.defaulttracking

import be.garmevik.collectandgo.utilities.SessionAnalytics

import com.dalreza.framework.logmodule.Log

fun filterVariables(): HashMap<String, String> {
    val vars = HashMap<String, String>()
    vars["cogo.filters"] = SessionAnalytics.currentFilter
    vars["cogo.filters_selection"] = SessionAnalytics.currentSelectedFilters.joinToString(",") { it }
    Log.analytics("Analytics.FilterVariables: $vars")
    return vars
}
