/*
 * Reloads the order history on a background dispatcher and publishes it to the session on the main
 * dispatcher.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsAuthenticatedService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun refreshOrderHistorySync() {
    try {
        val orderHistory = withContext(Dispatchers.Default) {
            wcsAuthenticatedService.getOrderHistory()
        }
        withContext(Dispatchers.Main) {
            session.orderHistory = orderHistory
        }
    } catch (e: Exception) {
        // Exceptions are logged but not rethrown, so callers get no failure signal and the
        // previous history stays.
        logException(e)
    }
}
