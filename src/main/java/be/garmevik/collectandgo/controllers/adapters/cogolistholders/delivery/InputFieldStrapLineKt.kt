/*
 * Adds an InputFieldStrapLine item, configured by the builder block, to the end of the adapter's
 * itemsList.
 */
@file:JvmName("InputFieldStrapLineKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.inputField(block : InputFieldStrapLine.Builder.() -> Unit) {
    this.itemsList.add(InputFieldStrapLine.Builder().apply(block).build())
}
