package be.garmevik.collectandgo.controllers.fragments

import android.view.View
import be.garmevik.collectandgo.controllers.dialogs.AssortmentFilterBottomSheet
import be.garmevik.collectandgo.extensions.replaceCommaAndSemicolons
import be.garmevik.collectandgo.utilities.SessionAnalytics
import kotlinx.coroutines.CoroutineScope

/**
 * Click handler that opens the filter bottom sheet and stores the selected facets
 */
@Suppress("RedundantSuspendModifier")
suspend fun CoroutineScope.loadListenersSuspend(fragment: SearchFragment, view: View) {// Opens the filter bottom sheet on click
    // The callback replaces the active facets with the selection and reports their labels to
    // analytics, with commas and semicolons replaced first.
    AssortmentFilterBottomSheet.instance(fragment.accessibleFacets, fragment.activeFacets).show(fragment.requireActivity().supportFragmentManager)
        { terms ->
            fragment.activeFacets = terms
            // Reads the property after assigning it, so analytics receives what the fragment
            // actually stored.
            SessionAnalytics.searchFilter = fragment.activeFacets.map { it.label.replaceCommaAndSemicolons }
        }
}
