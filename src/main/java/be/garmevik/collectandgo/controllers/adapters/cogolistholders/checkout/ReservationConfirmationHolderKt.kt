/*
 * Adds a confirmation row built from a DSL block; a missing field throws before anything is added.
 */
@file:JvmName("ReservationConfirmationHolderKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.confirmationHolder(block: (ReservationConfirmationHolder.Builder).() -> Unit) {
    this.itemsList.add(ReservationConfirmationHolder.Builder().apply(block).build())
}
