/*
 * Builds a price-two row from the configuring block and appends it to the adapter's items; an
 * unset article throws, and nothing is appended.
 */
@file:JvmName("Price2StrapLineKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.price2StrapLine(block: Price2StrapLine.Builder.() -> Unit) {
    itemsList.add(Price2StrapLine.Builder().also(block).build())
}
