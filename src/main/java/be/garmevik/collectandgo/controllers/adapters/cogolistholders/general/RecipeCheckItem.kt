/*
 * Holds one ingredient row for the list adapter together with the callback to run when it is
 * clicked; its Builder collects both and refuses to build without an ingredient.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.model.recipe.Ingredient

data class RecipeCheckItem(
    val ingredient: Ingredient,
    val onClicked: (ingredient: Ingredient) -> Unit
) {
    class Builder {
        var ingredient: Ingredient? = null;
        /**
         * Defaults to a no-op, so a row built without onClickedIngredient still has a handler to
         * call.
         */
        private var onClicked: (ingredient: Ingredient) -> Unit = {}


        fun build(): RecipeCheckItem {
            return RecipeCheckItem (
                this.ingredient ?: throw IllegalArgumentException("RecipeCheckedItem must have ingredient"),
                onClicked
            )
        }

        fun onClickedIngredient(block: (ingredient: Ingredient) -> Unit){
            onClicked = block;
        }
    }
}
