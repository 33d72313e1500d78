package be.garmevik.collectandgo.model.events

import be.garmevik.collectandgo.model.cart.QuantityUnit

/** The chosen amount of the open article changed. */
class ArticleAmountChangedEvent(val amount: Float, val quantityUnit: QuantityUnit, val showOverlay: Boolean = true)
