/*
 * Describes a recipe history row as a recipe detail plus a click callback that defaults to doing
 * nothing. It is built through a Builder whose recipe must be set via recipeDetail(detail).
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

import be.garmevik.collectandgo.model.recipe.RecipeDetail

class RecipeHistoryItem(
    val recipeDetail: RecipeDetail,
    val onClicked: (RecipeDetail) -> Unit = {}
) {
    class Builder {
        var recipeDetail: RecipeDetail? = null
            /**
             * The setter is private; callers set it through recipeDetail(detail).
             */
            private set
        var onClicked: (RecipeDetail) -> Unit = {}

        fun build(): RecipeHistoryItem {
            // Without a recipe, build() throws a plain Exception rather than returning a
            // half-filled item.
            if (recipeDetail == null) {
                throw Exception("Recipe detail is required");
            }
            return RecipeHistoryItem(recipeDetail!!, onClicked);
        }

        fun onClicked(block: (RecipeDetail) -> Unit) {
            onClicked = block
        }

        fun recipeDetail(detail: RecipeDetail) {
            recipeDetail = detail
        }
    }
}
