package be.garmevik.collectandgo.model.events

import be.garmevik.collectandgo.model.cart.QuantityUnit

/** The basket request of the open article ended with [amount] in [unit]. */
class StopSpinnerEvent(val amount: Float, val unit: QuantityUnit, val showOverlay: Boolean)
