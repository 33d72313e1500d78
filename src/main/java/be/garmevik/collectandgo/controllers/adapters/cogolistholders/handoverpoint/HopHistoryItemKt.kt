/*
 * Lets an adapter-building block add a history row by configuring a Builder, then appending the
 * built item to itemsList.
 */
@file:JvmName("HopHistoryItemKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.handoverpoint

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.historyHopItem(block: HopHistoryItem.Builder.() -> Unit) {
    val holder = HopHistoryItem.Builder()
    holder.block()
    this.itemsList.add(holder.build())
}
