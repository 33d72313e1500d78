package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.alertShow
import com.dalreza.framework.extensions.getString
import be.garmevik.collectandgo.model.assortment.OrderedArticle
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.webservices.BasketControllerSync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deletes each item in turn and counts failures rather than stopping, so one failed delete does
 * not keep the rest from being tried; any failure reports the whole list as failed.
 */
internal suspend fun BasketFragment.deleteOrderItemsAsync(orderItems: List<OrderedArticle>) {
    try {
        var errorDeleteOrderCounter = 0
        for (orderItem in orderItems) {
            val result = BasketControllerSync.deleteOrderSync(orderItem, orderItem.productId, orderItem.orderItemId)
            if (!result) errorDeleteOrderCounter++
        }
        // Reloads basket context after every attempt, even a partial one, so the basket reflects
        // what the server actually removed.
        BasketControllerSync.loadBasketContextData()

        if (errorDeleteOrderCounter > 0) {
            // Thrown so the shared catch below runs the failure callback on the main thread.
            throw Exception("Not every item deleted")
        } else {
            withContext(Dispatchers.Main) { deleteOrderItemsSucceeded() }
        }
    } catch (e: Exception) {
        e.logException()
        withContext(Dispatchers.Main) { onDeleteOrderItemsFailed(orderItems) }
    }
}

/** The items are gone on the server: the basket is synced to show it. */
private fun BasketFragment.deleteOrderItemsSucceeded() = syncCart()

/** Some items stayed: the user is told, and the basket shows what the server still holds. */
private fun BasketFragment.onDeleteOrderItemsFailed(orderItems: List<OrderedArticle>) {
    alertShow(bodyMsg = R.string.error_default.getString(), isError = true)
    syncCart()
}
