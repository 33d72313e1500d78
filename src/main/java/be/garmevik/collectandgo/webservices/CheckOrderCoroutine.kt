/*
 * Asks the authenticated web service to check a quantity change for one order item, then reports
 * the outcome on the event bus. On success, the check result is posted together with the request's
 * identifiers. If anything throws, the exception is logged and a failure update for the product is
 * posted instead.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.cart.UpdateOrderItem
import be.garmevik.collectandgo.model.cart.toBody
import be.garmevik.collectandgo.model.enums.AddToBasketAnimation
import be.garmevik.collectandgo.model.enums.ArticleIncreaseCheckEvent
import be.garmevik.collectandgo.model.enums.BasketAction
import be.garmevik.collectandgo.model.events.UpdateArticleEvent
import be.garmevik.collectandgo.wcsAuthenticatedService

import com.talvino.framework.busmodule.Bus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun checkOrderCoroutine(
    quantity: Float,
    orderItemId: String,
    xItemField2: String,
    catalogId: String,
    itemId: String,
    productId: String,
) {
    try {
        // The float quantity is sent as its string form, so a quantity of 2 becomes "2.0".
        val updateOrderItem =
            UpdateOrderItem(quantity.toString(), orderItemId, xItemField2).toBody(true, catalogId)
        val checkOrderResponse = wcsAuthenticatedService.checkOrder(updateOrderItem)
        val result = checkOrderResponse.getCheckResult()
        // The event is posted from the main dispatcher, whichever dispatcher the caller was
        // running on.
        withContext(Dispatchers.Main) {
            Bus.post(ArticleIncreaseCheckEvent(result, quantity, itemId, orderItemId, productId, xItemField2))
        }

    } catch (exception: Exception) {
        exception.logException()
        // Any exception from building the body, the call, reading the result or posting lands
        // here, and ends in a failure event for the product.
        withContext(Dispatchers.Main) {
            Bus.post(UpdateArticleEvent(productId, AddToBasketAnimation.FAILURE, BasketAction.ChangeQuantity))
        }
    }
}
