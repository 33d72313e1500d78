package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.enums.AddToBasketAnimation
import be.garmevik.collectandgo.model.enums.BasketAction

/** Bus events of the basket synchronisation in [BasketControllerSync]. */
sealed class SyncEvent {
    /** The basket state of [productId] changed; null means any article may have changed. */
    class UpdateArticleEvent(
        val productId: String? = null,
        val animation: AddToBasketAnimation = AddToBasketAnimation.NONE,
        val action: BasketAction = BasketAction.ChangeQuantity
    ) : SyncEvent()

    /** The cart in the session was replaced. */
    class SyncCartEvent : SyncEvent()

    /** Progress indicators should redraw. */
    class RepaintProgressEvent : SyncEvent()
}
