/*
 * Adds a recipe history pager to itemsList, built by running the given block on a fresh Builder.
 */
@file:JvmName("RecipeHistoryPagerKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.recipeHistoryPager(block: RecipeHistoryPager.Builder.() -> Unit){
    itemsList.add(RecipeHistoryPager.Builder().apply(block).build())
}
