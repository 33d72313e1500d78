/*
 * Appends a DeliverableAddress to the adapter's itemsList by running the block on a fresh Builder.
 * Fields the block leaves unset keep the Builder's defaults.
 */
@file:JvmName("DeliverableAddressKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.deliverableAddress(block: DeliverableAddress.Builder.() -> Unit) {
        itemsList.add(DeliverableAddress.Builder().apply(block).build())
}
