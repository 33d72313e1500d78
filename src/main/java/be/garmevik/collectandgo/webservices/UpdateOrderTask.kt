/*
 * Changes one order item's quantity through the authenticated service and reports progress over
 * the event bus. run posts start and spinner events on the main thread, records the cart item
 * before the update, sends the update and then reloads basket data. It then records the item after
 * the update and fires an add or delete analytics event. A final success or failure event is
 * posted on the main thread.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.cart.UpdateOrderItem
import be.garmevik.collectandgo.model.cart.toBody
import be.garmevik.collectandgo.model.enums.AddToBasketAnimation
import be.garmevik.collectandgo.model.enums.BasketAction
import be.garmevik.collectandgo.model.events.StartSpinnerEvent
import be.garmevik.collectandgo.model.events.UpdateArticleEvent
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.wcsAuthenticatedService

import com.talvino.framework.busmodule.Bus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateOrderTask(
        private val productId: String,
        private val orderItemId: String,
        private val quantity: Float,
        private val catalogId: String,
        private val itemId: String
) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            Bus.post(
                    UpdateArticleEvent(
                            productId,
                            AddToBasketAnimation.START,
                            BasketAction.ChangeQuantity
                    )
            )
            Bus.post(
                    StartSpinnerEvent(productId)
            )
        }
        // Captured before the request so analytics can later compare it with afterOrder.
        SessionAnalytics.beforeOrder = session.cart?.items?.firstOrNull { it.orderItemId == orderItemId }

        // A missing item counts as 0. For example, old 2 and new 3 gives increment true, while
        // equal quantities give false and lead to deleteEvent.
        val oldQty = session.cart?.items?.firstOrNull { it.orderItemId == orderItemId }?.orderedQuantity
                ?: 0f
        val increment = oldQty < quantity

        try {
            val body = UpdateOrderItem(quantity.toString(), orderItemId, null).toBody(catalogId = catalogId)
            val result = wcsAuthenticatedService.updateOrder(body)
            // A stock alert appears only when the response carries availableQuantity; a null
            // result skips it.
            result?.availableQuantity?.let { qty ->
                withContext(Dispatchers.Main) {
                    showStockAlert(qty, orderItemId)
                }
            }
            BasketControllerSync.updateComment(productId, itemId, orderItemId)
            BasketControllerSync.loadBasketContextData(refreshAll = false)
            // Read only after the basket reload above has finished.
            SessionAnalytics.afterOrder = session.cart?.items?.firstOrNull { it.orderItemId == orderItemId }
            if (!increment) CogoAnalytics.deleteEvent() else CogoAnalytics.addEvent()
            // Cleared only on this success path; after an exception it stays set.
            SessionAnalytics.beforeOrder = null
            withContext(Dispatchers.Main) {
                Bus.post(UpdateArticleEvent(productId, AddToBasketAnimation.SUCCESS, BasketAction.ChangeQuantity))
            }
        } catch (e: Exception) {
            // Any exception in the try block, including one from the refresh or analytics steps,
            // ends in a FAILURE event.
            e.logException()
            withContext(Dispatchers.Main) {
                Bus.post(UpdateArticleEvent(productId, AddToBasketAnimation.FAILURE, BasketAction.ChangeQuantity))
            }
        }
    }
}
