/*
 * Builds a spacer row from the block, with height 20 unless the block sets it, and appends it to
 * itemsList.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.space(block: SpaceItem.Builder.() -> Unit) {
    itemsList += SpaceItem.Builder().apply(block).build()
}
