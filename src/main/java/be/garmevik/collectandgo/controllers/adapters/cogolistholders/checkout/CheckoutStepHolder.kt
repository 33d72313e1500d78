/*
 * DSL entry point that runs the block on a fresh Builder and appends the built CheckoutStep to
 * itemsList.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.checkoutStep(block: CheckoutStep.Builder.() -> Unit) {
    itemsList += CheckoutStep.Builder().apply(block).build()
}
