package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.assortment.OrderableArticle
import be.garmevik.collectandgo.model.cart.OrderItemBody
import be.garmevik.collectandgo.model.cart.OrderItemResponse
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

/**
 * Coroutine body of BasketControllerSync.orderItem.
 *
 * Starts the add animation and spinner, adds the item to the cart, stores its comment,
 * reloads the basket and reports success or the error on the UI dispatcher.
 */
internal class OrderItemCoroutine(
    private val productId: String,
    private val itemId: String,
    private val quantity: Float,
    private val itemField2: String,
    private val catalogId: String?,
    private val article: OrderableArticle
) {
    /**
     * Any exception from the cart call, comment update or basket reload is caught below, so
     * callers never see a failure; it only reaches the UI through ApiExceptionProcessor.
     */
    suspend fun run() {
        // Start animation + spinner on the UI dispatcher.
        withContext(Dispatchers.Main) {
            Bus.post(UpdateArticleEvent(productId, AddToBasketAnimation.START, BasketAction.Add))
            Bus.post(StartSpinnerEvent(productId))
        }
        // This is cleared before the network call, so it is reset even when adding to the cart
        // fails.
        SessionAnalytics.beforeOrder = null

        // Network call.
        try {
            // The quantity is sent as its Float text, so 2 goes out as "2.0", not "2".
            val orderItemBody = OrderItemBody(itemId, quantity.toString(), itemField2)
            val response: OrderItemResponse =
                wcsAuthenticatedService.addOrderToCart(orderItemBody.toBody(catalogId ?: session.catalogId))

            // Comment-update + post-order housekeeping.
            val orderItemId = response.orderItem?.firstOrNull()?.orderItemId
            // Only the first returned order item is used; a null or empty list falls through to
            // processResponse.
            if (orderItemId != null) {
                BasketControllerSync.updateComment(productId, itemId, orderItemId)
            } else {
                // No order item id in the response: report it on the UI dispatcher.
                withContext(Dispatchers.Main) {
                    // A response without an order item id is not treated as an exception, so the
                    // basket reload and SUCCESS animation below still run.
                    ApiExceptionProcessor.processResponse(article, response, appResources(), "OrderItem")
                }
            }
            BasketControllerSync.loadBasketContextData(refreshAll = false)
            CogoAnalytics.addEvent()

            // SUCCESS animation on the UI dispatcher.
            withContext(Dispatchers.Main) {
                Bus.post(UpdateArticleEvent(productId, AddToBasketAnimation.SUCCESS, BasketAction.Add))
            }
        } catch (e: Exception) {
            e.logException()
            withContext(Dispatchers.Main) {
                // Only WCSAuthenticationException carries an error code; every other exception is
                // reported with -1.
                val code = (e as? WCSAuthenticationException)?.errorCode ?: -1
                ApiExceptionProcessor.processException(article, e, code, appResources(), "OrderItem")
            }
        }
    }
}
