/*
 * Builds the sort-tracking map from the current sorting and list name held in SessionAnalytics,
 * and logs it before returning.
 */
package be.garmevik.collectandgo.utilities.analytics.defaulttracking

import be.garmevik.collectandgo.utilities.SessionAnalytics

import com.dalreza.framework.logmodule.Log

import java.util.HashMap

fun sortVariables(): HashMap<String, String?> {
    val sortParameters = hashMapOf<String, String?>()

    // Both values are stored as they are, so the map can hold null entries.
    sortParameters["cogo.list_sort_method"] = SessionAnalytics.currentSorting
    sortParameters["cogo.list_name"] = SessionAnalytics.currentListName

    Log.analytics("Analytics.SortingVariables: $sortParameters")
    return sortParameters
}
