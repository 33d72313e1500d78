/*
 * Appends a pickup-point row, built from the builder lambda, to itemsList; it throws if
 * pickupPoint is unset.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.itemPickupPoint(block: ItemPickupPoint.Builder.() -> Unit) {
    itemsList.add(ItemPickupPoint.Builder().apply(block).build())
}
