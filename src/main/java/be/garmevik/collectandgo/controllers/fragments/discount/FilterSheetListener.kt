/*
 * Order matters: the list is emptied before activeFacets changes, so the old rows are already gone
 * when the assignment takes effect on the listener's fragment.
 */
package be.garmevik.collectandgo.controllers.fragments.discount

import be.garmevik.collectandgo.controllers.adapters.replaceAll
import be.garmevik.collectandgo.model.assortment.FacetEntry

/**
 * Result of the filter sheet opened by [FilterClickListener]: empties the list, then the new
 * facets restart the search.
 */
class FilterSheetListener(private val outer: FilterClickListener) : (ArrayList<FacetEntry>) -> Unit {
    override fun invoke(facets: ArrayList<FacetEntry>) {
        outer.fragment.adapterResults.replaceAll { }
        outer.fragment.activeFacets = facets
    }
}
