/*
 * Configures a RecipeTile builder with the block, builds it and appends it to the adapter's
 * itemsList.
 */
@file:JvmName("RecipeTileKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.recipeTile(block: RecipeTile.Builder.() -> Unit) {
    itemsList.add(RecipeTile.Builder().apply(block).build())
}
