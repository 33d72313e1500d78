/*
 * Appends a free-service-cost strap-line row to the adapter's items; build fails if the block
 * leaves message unset.
 */
@file:JvmName("NoServiceCostStrapLineKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.noServiceCostStrapLine(block: NoServiceCostStrapLine.Builder.() -> Unit) {
    this.itemsList += NoServiceCostStrapLine.Builder().apply(block).build()
}
