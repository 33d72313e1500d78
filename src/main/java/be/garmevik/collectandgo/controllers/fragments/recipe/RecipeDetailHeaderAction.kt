/*
 * Fills a recipe detail header builder with the recipe detail held by the load model, read at the
 * moment the builder is invoked.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe.RecipeDetailHeader

internal class RecipeDetailHeaderAction(
    private val loadModel: RecipeDetailLoadModelAction
) : ((RecipeDetailHeader.Builder) -> Unit) {
    override fun invoke(builder: RecipeDetailHeader.Builder) { builder.recipe = loadModel.recipeDetail }
}
