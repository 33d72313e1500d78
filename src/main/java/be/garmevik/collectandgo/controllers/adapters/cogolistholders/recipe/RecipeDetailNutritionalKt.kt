/*
 * Runs the block on a new RecipeDetailNutritional builder and appends the built row to itemsList.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

public inline fun CogoListAdapter.recipeDetailNutritional(block: RecipeDetailNutritional.Builder.() -> Unit) {
    val builder = RecipeDetailNutritional.Builder()
    builder.block()
    itemsList.add(builder.build())
}
