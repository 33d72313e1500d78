package be.garmevik.collectandgo.model.events

/** Opens the article sheet of [productId] again. */
class ReopenArticleDetailsEvent(val productId: String)
