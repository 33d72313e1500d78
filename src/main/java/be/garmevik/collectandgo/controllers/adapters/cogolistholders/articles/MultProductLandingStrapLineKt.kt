/*
 * Appends a strap-line row to the adapter's items, built by running the caller's block on a new
 * builder.
 */
@file:JvmName("MultProductLandingStrapLineKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.multProductLandingStrapLine(block: MultProductLandingStrapLine.Builder.() -> Unit) {
    this.itemsList += MultProductLandingStrapLine.Builder().apply(block).build()
}
