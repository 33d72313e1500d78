/*
 * Holds one recipe row's data, its details and a click callback, built through a mutable builder.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

import be.garmevik.collectandgo.model.recipe.RecipeDetail

class RecipeTile(
        val details: RecipeDetail,
        val onClicked: () -> Unit = {}
){

    class Builder {
        var details: RecipeDetail? = null
        private var onClicked: () -> Unit = {}

        /**
         * Fails with IllegalArgumentException when details was never set; onClicked defaults to
         * doing nothing.
         */
        fun build(): RecipeTile {
            return RecipeTile(
                    details = details ?: throw IllegalArgumentException("RecipeTile needs an detail object"),
                    onClicked = onClicked
            )
        }

        fun onClicked(block: () -> Unit) {
            this.onClicked = block
        }
    }
}
