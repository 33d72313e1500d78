/*
 * Appends one data-free DividerItemFullLength to the adapter's itemsList on each call.
 */
@file:JvmName("DividerItemFullLengthKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.dividerFullLength() {
    this.itemsList.add(DividerItemFullLength())
}
