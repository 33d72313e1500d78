package be.garmevik.collectandgo.model.events

/** Number of lines in the basket. */
class CounterBasketEvent(val count: Int)
