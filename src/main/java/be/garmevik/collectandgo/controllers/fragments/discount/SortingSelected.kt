/*
 * Stores the sorting picked in the sheet as the fragment's activeSorting, reaching the fragment
 * through SortingSheetOpener, HeaderWithSortingBuilder and LoadModelAdapterBuilder.
 */
package be.garmevik.collectandgo.controllers.fragments.discount

import be.garmevik.collectandgo.model.assortment.Sorting

class SortingSelected(private val outer: SortingSheetOpener) : (Sorting) -> Unit
{
    override fun invoke(sorting: Sorting)
    {
        outer.outer.outer.fragment.activeSorting = sorting
    }

}
