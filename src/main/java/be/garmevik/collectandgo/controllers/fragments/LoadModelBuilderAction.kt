/*
 * Fills an AmendableBasket builder with the order and a handler for starting a new cart.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.clock
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.AmendableBasket
import be.garmevik.collectandgo.model.orders.Order

internal class LoadModelBuilderAction(private val order: Order,
                                     private val outer: BasketListBuilder,
                                     private val adapter: CogoListAdapter) :
        (AmendableBasket.Builder) -> Unit {
    override fun invoke(builder: AmendableBasket.Builder) {
        builder.order = order
        // A start-new tap first resets the clock's alert flags and timer, then the fragment starts
        // a new cart from this same order.
        builder.onStartNewClicked {
            clock.resetAlertFlagsAndTimer()
            outer.fragment.startNewCart(order)
        }
    }
}
