/*
 * Configures a fresh builder through the block, builds the ingredient row and appends it to the
 * adapter's itemsList.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.checkedIngredient(block: RecipeCheckItem.Builder.() -> Unit) {
    itemsList += RecipeCheckItem.Builder().apply(block).build();
}
