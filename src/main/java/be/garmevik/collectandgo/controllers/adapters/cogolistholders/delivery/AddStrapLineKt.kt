/*
 * Appends an AddStrapLine to the adapter's itemsList. It runs the block on a fresh Builder and
 * then builds, so build() fails if the block sets no text.
 */
@file:JvmName("AddStrapLineKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.addStrapline(block: AddStrapLine.Builder.() -> Unit) {
        itemsList.add(AddStrapLine.Builder().apply(block).build())
}
