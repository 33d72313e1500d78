/*
 * Runs the block on a new RecipeDetailHeader builder and appends the built row to itemsList; an
 * unset recipe throws instead.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

public inline fun CogoListAdapter.recipeDetailHeader(block: RecipeDetailHeader.Builder.() -> Unit) {
    val builder = RecipeDetailHeader.Builder()
    builder.block()
    itemsList.add(builder.build())
}
