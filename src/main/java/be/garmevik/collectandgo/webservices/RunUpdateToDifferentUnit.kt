/*
 * Changes a basket line's unit by deleting the order item and re-adding the product with the new
 * quantity and xitem_field2, then refreshing the basket. Progress goes out on the Bus as
 * UpdateArticleEvent, START first and then SUCCESS or FAILURE, each posted on the Main dispatcher
 * while network calls run on the caller's context.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.cart.DeleteOrderBody
import be.garmevik.collectandgo.model.cart.OrderItemBody
import be.garmevik.collectandgo.model.cart.toBody
import be.garmevik.collectandgo.model.enums.AddToBasketAnimation
import be.garmevik.collectandgo.model.enums.BasketAction
import be.garmevik.collectandgo.model.events.StartSpinnerEvent
import be.garmevik.collectandgo.model.events.UpdateArticleEvent
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsAuthenticatedService
import com.talvino.framework.busmodule.Bus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun runUpdateToDifferentUnit(
    productId: String,
    orderItemId: String,
    quantity: Float,
    xitemField2: String,
    catalogId: String?,
    itemId: String
) {
    // START and the spinner are posted before any network call, so the UI reacts even if the
    // delete fails.
    withContext(Dispatchers.Main) {
        Bus.post(
            UpdateArticleEvent(
                productId,
                AddToBasketAnimation.START,
                BasketAction.ChangeQuantity
            )
        )
        Bus.post(StartSpinnerEvent(productId))
    }
    try {
        // A unit change is done by removing the order item and adding it again
        wcsAuthenticatedService.deleteOrder(
            body = DeleteOrderBody(
                orderItemId = orderItemId
            )
        )

        // The Float is sent as text, e.g. 2f becomes "2.0"; a null catalogId falls back to the
        // session's.
        wcsAuthenticatedService.addOrderToCart(
            body = OrderItemBody(
                productId = productId,
                quantity = quantity.toString(),
                xitem_field2 = xitemField2
            ).toBody(catalogId = catalogId ?: session.catalogId)
        )

        BasketControllerSync.updateComment(productId = productId, itemId = itemId, orderItemId = orderItemId)
        // Reached only if the delete, add and comment update all returned without throwing.
        BasketControllerSync.loadBasketContextData()
        withContext(Dispatchers.Main) {
            Bus.post(
                UpdateArticleEvent(
                    productId,
                    AddToBasketAnimation.SUCCESS,
                    BasketAction.ChangeQuantity
                )
            )
        }
    } catch (e: Exception) {
        // Any exception skips the remaining steps; it is logged and not rethrown, so callers learn
        // of failure only through the FAILURE event.
        e.logException()
        withContext(Dispatchers.Main) {
            Bus.post(
                UpdateArticleEvent(
                    productId,
                    AddToBasketAnimation.FAILURE,
                    BasketAction.ChangeQuantity
                )
            )
        }
    }
}
