/*
 * Builds an InputPhone through its Builder DSL and appends it to the adapter's itemsList.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.phone

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.addInputPhone(block: InputPhone.Builder.() -> Unit) {
    itemsList.add(InputPhone.Builder().apply(block).build())
}
