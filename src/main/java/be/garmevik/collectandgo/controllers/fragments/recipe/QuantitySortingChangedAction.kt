/*
 * Handles a new quantity sorting picked from the sorting sheet. It records the change in the
 * shared analytics fields and tracks an event. Then it sets the sorting as the fragment's active
 * sorting.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import be.garmevik.collectandgo.controllers.dialogs.QuantitySorting
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Interaction
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics

internal class QuantitySortingChangedAction(private val sheet: SortingSheetAction) : (QuantitySorting) -> Unit {
    override fun invoke(it: QuantitySorting)
    {
        // Computed before the recorded recipe is replaced below, so it compares with the previous
        // recipe's quantity. For example, quantity 2 and amount 4 gives true. With no recorded
        // recipe the quantity counts as 0.
        val rise = (SessionAnalytics.analyticsRecipe?.quantity ?: 0) < it.amount
        SessionAnalytics.analyticsInterActionName = Interaction.RECIPE_CHANGE.interactionName
        SessionAnalytics.analyticsRecipe = sheet.headerAction.loadModel.fragment.currentRecipeDetail
        SessionAnalytics.analyticsRecipeQuantity = it.sortingText
        SessionAnalytics.analyticsRecipeQuantityAmount = it.amount
        SessionAnalytics.isAmountIncreased = rise
        CogoAnalytics.trackEvent(Event.INTERACTION_RECIPE_CHANGED_QUANTITY)
        // Set last, after the event has been tracked with the new sorting.
        sheet.headerAction.loadModel.fragment.activeSorting = it
    }

}
