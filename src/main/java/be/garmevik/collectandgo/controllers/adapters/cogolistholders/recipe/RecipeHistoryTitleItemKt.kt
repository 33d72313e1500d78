/*
 * Adds a recipe history title row to itemsList, built by running the block on a new Builder.
 */
@file:JvmName("RecipeHistoryTitleItemKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.recipeHistoryTitleItem(block: RecipeHistoryTitleItem.Builder.() -> Unit){
    itemsList.add(RecipeHistoryTitleItem.Builder().apply(block).build())
}
