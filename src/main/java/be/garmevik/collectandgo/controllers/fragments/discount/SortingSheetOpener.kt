/*
 * Opens a SortingSelectBottomSheet preset to the fragment's active sorting and gives it a
 * SortingSelected callback, which writes the chosen sorting back to that same fragment.
 */
package be.garmevik.collectandgo.controllers.fragments.discount

import be.garmevik.collectandgo.controllers.dialogs.SortingSelectBottomSheet

class SortingSheetOpener(val outer: HeaderWithSortingBuilder) : () -> Unit
{
    override fun invoke()
    {
        SortingSelectBottomSheet()
            .withActiveSorting(outer.outer.fragment.activeSorting)
            .showSorting(
                outer.outer.fragment.requireActivity().supportFragmentManager,
                SortingSelected(this)
            )
    }
}
