/*
 * Wraps an Order with its click action for a row; Builder collects both, and build throws
 * IllegalArgumentException when no order was set.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.orders

import be.garmevik.collectandgo.model.orders.Order

class OrderHolderData(val order: Order, val onClicked: () -> Unit = {}) {

    class Builder {
        var order: Order? = null
        private var onClicked: () -> Unit = {}

        fun build(): OrderHolderData {
            // Copied into a local so the null check smart-casts it.
            val order = this.order
            if (order != null) {
                return OrderHolderData(order, onClicked)
            } else {
                throw IllegalArgumentException("OrderHolderData needs an Order object")
            }
        }

        fun onClicked(block: () -> Unit) {
            onClicked = block
        }
    }
}
