/*
 * Appends one DividerItem to the adapter's itemsList; each call adds another divider.
 */
@file:JvmName("DividerItemKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.divider() {
    this.itemsList.add(DividerItem())
}
