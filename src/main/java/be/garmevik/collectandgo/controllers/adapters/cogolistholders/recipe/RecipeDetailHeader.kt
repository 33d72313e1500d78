/*
 * Holds the recipe for a detail header row; its Builder lets DSL code set the recipe, and build()
 * refuses to finish without one.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

import be.garmevik.collectandgo.model.recipe.RecipeDetail

data class RecipeDetailHeader(val recipe: RecipeDetail) {
    class Builder {
        var recipe: RecipeDetail? = null

        fun build(): RecipeDetailHeader {

            if (recipe == null) {
                throw IllegalArgumentException("recipeDetails must have recipe")
            }

            return RecipeDetailHeader(recipe!!)
        }
    }
}
