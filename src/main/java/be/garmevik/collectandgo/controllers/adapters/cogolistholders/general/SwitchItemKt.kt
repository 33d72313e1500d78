/*
 * Builds a switch row from the block's settings and appends it to the adapter's itemsList.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.switchItem(block: SwitchItem.Builder.() -> Unit) {
        itemsList += SwitchItem.Builder().apply(block).build()
    }
