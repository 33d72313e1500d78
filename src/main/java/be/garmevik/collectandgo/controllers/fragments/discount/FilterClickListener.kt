/*
 * Seeds an AssortmentFilterBottomSheet with the fragment's accessible facets, active facets and
 * showFilterOffer flag. It then shows the sheet on the activity's fragment manager, with a
 * FilterSheetListener that holds this listener.
 */
package be.garmevik.collectandgo.controllers.fragments.discount

import android.view.View
import be.garmevik.collectandgo.controllers.dialogs.AssortmentFilterBottomSheet
import kotlinx.coroutines.CoroutineScope

/**
 * Listener for when the filter button is clicked
 */
class FilterClickListener(val fragment: DiscountDetailFragment) :
    suspend (CoroutineScope, View) -> Unit {
    /**
     * requireActivity throws if the fragment is not attached to an activity when the click
     * arrives.
     */
    override suspend fun invoke(coroutineScope: CoroutineScope, view: View) {
        AssortmentFilterBottomSheet.instance(
            fragment.accessibleFacets,
            fragment.activeFacets,
            fragment.showFilterOffer
        ).show(fragment.requireActivity().supportFragmentManager, FilterSheetListener(this))
    }
}
