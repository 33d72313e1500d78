package be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket

/**
 * Placeholder item that is bound to a large empty space in the basket.
 */
class EmptyBasket
