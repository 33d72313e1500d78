/*
 * Describes an espot tile item that holds an Espot and a click callback. A Builder DSL fills it,
 * and espotTile appends the built tile to the adapter's itemsList.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.espots

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.model.espots.Espot

data class EspotTile(val eSpot: Espot,
                     val onClickedTileFirst: () -> Unit = {}) {
    class Builder {
        var eSpot: Espot? = null
        private var onClickedTileFirst: () -> Unit = {}

        /**
         * Throws IllegalArgumentException when eSpot was never set, so every built tile has an
         * Espot.
         */
        fun build() = EspotTile(
                eSpot = eSpot ?: throw IllegalArgumentException("Espot must have eSpot1"),
                onClickedTileFirst = onClickedTileFirst
        )

        fun onClickedTileFirst(block: () -> Unit) {
            onClickedTileFirst = block
        }
    }
}

fun CogoListAdapter.espotTile(block: EspotTile.Builder.() -> Unit) {
    itemsList.add(EspotTile.Builder().apply(block).build())
}
