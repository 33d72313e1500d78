/*
 * Runs the blocking basket deletion from a suspend function and logs any Exception it throws, so
 * the failure never reaches the caller.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.analytics.AnalyticsProtocol

internal suspend fun deleteOrderCoroutine(analyticsProtocol: AnalyticsProtocol, productId: String, orderItemId: String) {
    try {
        BasketControllerSync.deleteOrderSync(analyticsProtocol, productId, orderItemId)
    } catch (exception: Exception) {
        exception.logException()
    }
}
