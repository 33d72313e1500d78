/*
 * Appends a builder-configured button link item to the adapter's itemsList; the build throws if
 * the block sets no title.
 */
@file:JvmName("ButtonLinkItemKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.buttonLink(block: ButtonLinkItem.Builder.() -> Unit) {
	itemsList.add(ButtonLinkItem.Builder().apply(block).build())
}
