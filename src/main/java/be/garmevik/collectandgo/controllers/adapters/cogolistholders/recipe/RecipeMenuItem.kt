package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

import be.garmevik.collectandgo.model.recipe.RecipeMenu

/**
 * Object containing the value for the holder, helps to keep the code clean.
 * Comes with a builder so that the non-optional attributes will have to be set.
 * The other attributes are optional
 */
class RecipeMenuItem(val recipeMenu: RecipeMenu, val onClicked:  suspend () -> Unit = { }) {

    class Builder {
        var recipeMenu: RecipeMenu? = null
        private var onClicked: suspend () -> Unit = { }
        /**
         * Fails fast when the builder block never set recipeMenu, so a holder item cannot be
         * created without a menu.
         */
        fun build(): RecipeMenuItem {
            if (recipeMenu == null) throw IllegalArgumentException("There should be an recipe menu item in this holderItem")
            return RecipeMenuItem(recipeMenu!!, onClicked)
        }
        /**
         * Replaces any earlier click handler; calling it twice keeps only the last block.
         */
        fun onClicked(block: suspend () -> Unit) {
            onClicked = block;
        }
    }
}
