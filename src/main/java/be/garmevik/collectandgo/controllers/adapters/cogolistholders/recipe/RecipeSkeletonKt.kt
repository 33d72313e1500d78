/*
 * Appends a fresh RecipeSkeleton to the adapter's itemsList; takes no configuration.
 */
@file:JvmName("RecipeSkeletonKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.recipeSkeleton() {
    itemsList += RecipeSkeleton()
}
