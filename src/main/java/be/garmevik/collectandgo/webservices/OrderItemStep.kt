package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.assortment.OrderableArticle

/** The article being added to the basket, for the checks run on the add response. */
internal class OrderItemStep(val article: OrderableArticle)

/** The article being added and its product id, for the handling of a failed add. */
internal class OrderItemSyncStep(val productId: String, val article: OrderableArticle)
