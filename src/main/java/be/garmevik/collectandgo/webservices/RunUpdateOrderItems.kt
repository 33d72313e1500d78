package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.cart.UpdateOrderItem
import be.garmevik.collectandgo.model.cart.UpdateOrdersBody
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.wcsAuthenticatedService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Uses [updateOrder] to update the given [orderId] with the given [list] and calls
 * [BasketControllerSync.loadBasketContextData] if successful, after which
 * [onSuccess] is called on the Main thread, otherwise [onError] is called.
 *
 * This function is wrapped inside a try-catch block.
 */
suspend fun runUpdateOrderItems(orderId: String, list: List<UpdateOrderItem>,
                                onSuccess: () -> Unit,
                                onError: () -> Unit) {
    try {
        wcsAuthenticatedService.updateOrder(UpdateOrdersBody(orderItem = list, orderId = orderId))
        // The basket is reloaded only after the update call returns without throwing, so a failed
        // update leaves the cached basket untouched.
        BasketControllerSync.loadBasketContextData()
        withContext(Dispatchers.Main) {
            onSuccess()
        }
    } catch (e: Exception) {
        e.logException()
        // onError runs on whatever dispatcher the caller used, unlike onSuccess, so any UI work in
        // it must switch to Main itself.
        onError()
    }
}
