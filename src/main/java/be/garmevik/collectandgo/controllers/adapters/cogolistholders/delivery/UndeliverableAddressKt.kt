/*
 * DSL entry point: configures a builder through block and appends the built item to itemsList; a
 * missing address throws before anything is added.
 */
@file:JvmName("UndeliverableAddressKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.undeliverableAddress(block: UndeliverableAddress.Builder.() -> Unit) {
    this.itemsList.add(UndeliverableAddress.Builder().apply(block).build())
}
