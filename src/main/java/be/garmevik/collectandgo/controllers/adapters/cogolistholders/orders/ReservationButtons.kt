/*
 * Lets list-building code add a reservation buttons row to a CogoListAdapter by configuring a
 * builder lambda.
 */
@file:JvmName("ReservationButtonsHolderKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.orders

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.reservationButtons(block: ReservationButtonsHolder.Builder.() -> Unit){
    itemsList.add(ReservationButtonsHolder.Builder().apply (block).build())
}
