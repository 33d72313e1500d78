package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.cart.AddOrdersBody
import be.garmevik.collectandgo.model.cart.OrderItemBody
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsAuthenticatedService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine body of BasketControllerSync.orderItems.
 *
 * Adds all orders to the cart, reloads the basket and then calls [success] on the UI
 * dispatcher; on any failure the exception is logged and [error] is called there instead.
 */
internal class OrderItemsCoroutine(
    private val orders: List<OrderItemBody>,
    private val success: () -> Unit,
    private val error: () -> Unit
) {
    /**
     * Unlike the single-item path, this one never touches the spinner or animation; the caller
     * reacts only through success or error.
     */
    suspend fun run() {
        try {
            val context = AddOrdersBody(catalogId = session.catalogId, orderItem = orders)
            wcsAuthenticatedService.addOrderToCart(context)
            // This uses the default arguments of loadBasketContextData, while the single-item path
            // passes syncItems = false.
            BasketControllerSync.loadBasketContextData()
            withContext(Dispatchers.Main) {
                success()
            }
        } catch (e: Exception) {
            // A failure in the cart call or in the basket reload ends up here, so error also runs
            // after the add itself has worked.
            withContext(Dispatchers.Main) {
                e.logException()
                error()
            }
        }
    }
}
