/*
 * Adds a pager row to itemsList; building throws if the block sets no adapter.
 */
@file:JvmName("RecipePagerKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.recipePager(block: RecipePager.Builder.() -> Unit) {
    itemsList += RecipePager.Builder().apply(block).build()
}
