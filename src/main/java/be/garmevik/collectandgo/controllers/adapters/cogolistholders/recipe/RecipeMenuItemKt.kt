@file:JvmName("RecipeMenuItemKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

/**
 * makes it easyer to add a recipemenuitem to a cogolist
 */
fun CogoListAdapter.recipeMenuItem(block: RecipeMenuItem.Builder.() -> Unit) {
    // The builder block runs before build, so a missing recipeMenu throws here and nothing is
    // added to the list.
    itemsList += RecipeMenuItem.Builder().apply(block).build()
}
