/*
 * Opens the sorting bottom sheet preselected with the header's sorting and the fragment's units.
 * The sheet uses the activity's fragment manager and passes the user's choice to
 * QuantitySortingChangedAction.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import be.garmevik.collectandgo.controllers.dialogs.SortingSelectBottomSheet

internal class SortingSheetAction(
    val headerAction: SortingHeaderBuilderAction
) : (() -> Unit) {
    override fun invoke() = SortingSelectBottomSheet()
        .withActiveQuantitySorting(headerAction.sorting)
        .withSingleMultipleUnit(headerAction.loadModel.fragment.singleUnit ?: "persoon", headerAction.loadModel.fragment.multipleUnit ?: "personen")
        .showQuantitySorting(headerAction.loadModel.fragment.requireActivity().supportFragmentManager,
            QuantitySortingChangedAction(this))
}
