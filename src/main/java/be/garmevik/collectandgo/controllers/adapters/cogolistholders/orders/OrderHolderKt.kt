/*
 * Adds an order row to the adapter's itemsList from a configured Builder; build throws if no order
 * was set.
 */
@file:JvmName("OrderHolderKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.orders

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.order(block: OrderHolderData.Builder.() -> Unit) {
    val holder = OrderHolderData.Builder()
    holder.block()
    this.itemsList.add(holder.build())
}
