/*
 * Appends an empty-list message, configured through a builder lambda, to the adapter's items; an
 * unset title throws before anything is added.
 */
@file:JvmName("ListEmptyMessageKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.empty(block: ListEmptyMessage.Builder.() -> Unit) {
    itemsList.add(ListEmptyMessage.Builder().apply(block).build())
}
