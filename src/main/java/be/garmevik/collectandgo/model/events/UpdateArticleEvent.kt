package be.garmevik.collectandgo.model.events

import be.garmevik.collectandgo.model.enums.AddToBasketAnimation
import be.garmevik.collectandgo.model.enums.BasketAction

/** The basket state of the article with product id [article] changed. */
class UpdateArticleEvent(
    val article: String,
    val animation: AddToBasketAnimation = AddToBasketAnimation.NONE,
    val action: BasketAction = BasketAction.ChangeQuantity
)
