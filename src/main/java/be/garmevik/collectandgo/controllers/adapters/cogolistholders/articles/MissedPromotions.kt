/*
 * Adds a missed-promotion line, configured by the builder block, to the end of the adapter's
 * itemsList.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.missedPromotionsLine(block: MissedPromotionsLine.Builder.() -> Unit) {
    itemsList.add(MissedPromotionsLine.Builder().apply(block).build())
}
