package be.garmevik.collectandgo.model.events

/** A basket request for [productId] started. */
class StartSpinnerEvent(val productId: String)
