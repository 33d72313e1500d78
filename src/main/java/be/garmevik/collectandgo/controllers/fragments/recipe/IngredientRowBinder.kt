/*
 * Binds one ingredient to a recipe check row and attaches its click handler. On each click the
 * handler fills the shared analytics fields and tracks an event. It then copies the checked flag
 * onto the matching stored ingredient, updates the shop button with the number of checked stored
 * ingredients, and saves the stored list in the session map under the recipe id. The fragment is
 * reached through the load model passed in.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.RecipeCheckItem
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.analytics.Interaction
import be.garmevik.collectandgo.model.analytics.InteractionDetail
import be.garmevik.collectandgo.model.recipe.Ingredient
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics
import kotlin.jvm.internal.Ref

internal class IngredientRowBinder(
    private val ingredient: Ingredient,
    private val loadModel: RecipeDetailLoadModelAction,
    private val adapter: CogoListAdapter,
    private val index: Ref.IntRef
) : ((RecipeCheckItem.Builder) -> Unit)
{
    override fun invoke(builder: RecipeCheckItem.Builder)
    {
        builder.ingredient = this.ingredient
        builder.onClickedIngredient {

            SessionAnalytics.analyticsInterActionName = Interaction.INGREDIENT_NAME.interactionName
            // Detail 1 records whether the clicked row is now checked or unchecked.
            SessionAnalytics.analyticsInterActionDetail1 = if(it.isChecked){InteractionDetail.INGREDIENT_CHECKED.interactionName}else{InteractionDetail.INGREDIENT_UNCHECKED.interactionName}
            SessionAnalytics.analyticsInteractionDetail2 = it.ingredientNameSingular
            SessionAnalytics.analyticsRecipe = loadModel.fragment.currentRecipeDetail
            // Falls back to an empty string when there is no active sorting or its text is null.
            SessionAnalytics.analyticsRecipeQuantity = loadModel.fragment.activeSorting?.sortingText?:""
            // The analytics fields above are assigned on the shared object before this event is
            // tracked.
            CogoAnalytics.trackEvent(Event.INTERACTION_CHECK_INGREDIENT_NAME)

            // Keep the stored copy of this ingredient in sync with the row's checked state
            loadModel.fragment.storedIngredients.firstOrNull { ing -> ing.id == it.id }?.isChecked= this.ingredient.isChecked
            // Passes only the checked count, for example 3 when three of five stored ingredients
            // are checked.
            loadModel.fragment.setBtnShopRecipe(loadModel.fragment.storedIngredients.filter{x -> x.isChecked}.size)
            // Stores the whole list under the recipe id, so the checked states are kept in the
            // session.
            session.hashMapIngredient[loadModel.fragment.recipeId]=loadModel.fragment.storedIngredients
        }
    }

}
