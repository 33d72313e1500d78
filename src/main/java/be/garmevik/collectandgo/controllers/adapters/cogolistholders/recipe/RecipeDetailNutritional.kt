/*
 * Holds the recipe whose nutrition values a detail row shows; the Builder accepts the recipe, and
 * build() throws IllegalArgumentException if it was never set.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

import be.garmevik.collectandgo.model.recipe.RecipeDetail

data class RecipeDetailNutritional(val recipe: RecipeDetail) {
    class Builder {
        var recipe: RecipeDetail? = null

        fun build(): RecipeDetailNutritional {

            if (recipe == null) {
                throw IllegalArgumentException("recipeDetails must have recipe")
            }

            return RecipeDetailNutritional(recipe!!)
        }
    }
}
