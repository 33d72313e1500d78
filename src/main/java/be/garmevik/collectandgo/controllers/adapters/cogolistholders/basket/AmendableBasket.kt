/*
 * Pairs an order with a suspend callback for starting a new basket, put together through the
 * nested Builder.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket

import be.garmevik.collectandgo.model.orders.Order

class AmendableBasket(
        val order: Order,
        val onStartNewClicked: suspend () -> Unit
) {
    class Builder {
        var order: Order? = null
        private var onStartNewClicked: suspend () -> Unit = {}
        fun onStartNewClicked(block: suspend () -> Unit) {
            onStartNewClicked = block
        }

        fun build(): AmendableBasket {
            // A builder with no order set fails with IllegalArgumentException, while the callback
            // falls back to an empty lambda.
            val order = this.order ?: throw IllegalArgumentException("EmptyAmendableBasket expects an Order")
            return AmendableBasket(order, onStartNewClicked)
        }
    }
}
