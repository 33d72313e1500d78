/*
 * Adds a builder DSL to CogoListAdapter, where the block configures a fresh Builder and the built
 * item is appended to itemsList.
 */
@file:JvmName("UnderlinedToggleItemKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.underlinedToggleHeader(block: UnderlinedToggleItem.Builder.() -> Unit) {
    itemsList.add(UnderlinedToggleItem.Builder().apply(block).build())
}
