/*
 * Deletes one order item through the authenticated service and returns whether every step
 * succeeded. Outside clear-basket mode it also drives the UI: it posts a start animation and
 * spinner before the request, and a success or failure animation afterwards. On success it also
 * prunes the cached session cart, reloads basket context and records analytics. The analytics
 * before-state is set ahead of the request, but the after-state is set only once the delete has
 * returned.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsAuthenticatedService
import be.garmevik.collectandgo.model.analytics.AnalyticsProtocol
import be.garmevik.collectandgo.model.cart.DeleteOrderBody
import be.garmevik.collectandgo.model.enums.AddToBasketAnimation
import be.garmevik.collectandgo.model.enums.BasketAction
import be.garmevik.collectandgo.model.events.StartSpinnerEvent
import be.garmevik.collectandgo.model.events.UpdateArticleEvent
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics

import com.talvino.framework.busmodule.Bus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun deleteOrderSync(
    clearBasketMode: Boolean,
    productId: String,
    analyticsProtocol: AnalyticsProtocol,
    orderItemId: String
): Boolean {
    if (!clearBasketMode) {
        // Bus events are posted on Dispatchers.Main, so subscribers receive them on the UI thread.
        withContext(Dispatchers.Main) {
            Bus.post(UpdateArticleEvent(productId, AddToBasketAnimation.START, BasketAction.Remove))
            Bus.post(StartSpinnerEvent(productId))
        }
    }
    try {
        SessionAnalytics.beforeOrder = analyticsProtocol
        wcsAuthenticatedService.deleteOrder(DeleteOrderBody(orderItemId))
        // In clear-basket mode only the delete call is made; cart, analytics and UI updates are skipped
        if (!clearBasketMode) {
            // The local cart is pruned only after the server call returns without throwing; a null
            // cart or items list skips this step.
            session.cart?.items?.removeAll { it.orderItemId == orderItemId }
            BasketControllerSync.loadBasketContextData(refreshAll = false)
            SessionAnalytics.afterOrder = analyticsProtocol
            CogoAnalytics.deleteEvent()

            withContext(Dispatchers.Main) {
                Bus.post(UpdateArticleEvent(productId, AddToBasketAnimation.SUCCESS, BasketAction.Remove))
            }
        }
        return true

    } catch (ex: Exception) {
        // Exceptions from any step in the try block end here, not only those from the request, and
        // they all yield false.
        logException(ex)
        if (!clearBasketMode) {
            withContext(Dispatchers.Main) {
                Bus.post(UpdateArticleEvent(productId, AddToBasketAnimation.FAILURE, BasketAction.Remove))
            }
        }
        return false
    }
}
