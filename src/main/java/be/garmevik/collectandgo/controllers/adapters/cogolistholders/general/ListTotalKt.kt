/*
 * Adds a total row: the block sets the Builder's fields, then the built ListTotal is appended to
 * the end of itemsList.
 */
@file:JvmName("ListTotalKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.total(block: ListTotal.Builder. () -> Unit) {
    itemsList.add(ListTotal.Builder().apply(block).build())
}
