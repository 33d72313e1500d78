/*
 * Fetches an order's details on a background dispatcher and stores them as the session's last
 * amendable order on the main dispatcher.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsAuthenticatedService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun refreshOrderAmendSync(orderId: String) {
    try {
        val lastAmendableOrder = withContext(Dispatchers.Default) {
            wcsAuthenticatedService.getOrderDetails(orderId)
        }
        // The session is written only after a successful fetch, so on any exception the previous
        // value stays.
        withContext(Dispatchers.Main) {
            session.lastAmendableOrder = lastAmendableOrder
        }
    } catch (e: Exception) {
        logException(e)
    }
}
