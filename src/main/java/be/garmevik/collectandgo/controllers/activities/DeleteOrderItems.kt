/*
 * Deletes each given ordered article from the basket one call at a time, then reloads basket
 * context data. If no deletion returned false, it finishes the current activity on the main
 * thread, but only when that activity is a PickupPointSelectionActivity. Any failure, or any
 * exception from the sync calls, is logged and shown as an alert instead.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.currentCogoActivity
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.model.assortment.OrderedArticle
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.webservices.BasketControllerSync
import com.dalreza.framework.extensions.getString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PickupPointSelectionActivity.deleteOrderItems(orderItems: List<OrderedArticle>) {
    // Number of items whose deletion was not confirmed
    var hasExceptions = 0
    try {
        orderItems.forEach {
            val success =
                BasketControllerSync.deleteOrderSync(it, it.productId, it.orderItemId)
            // Only an explicit false counts as a failure here.
            if (success == false) {
                hasExceptions++
            }
        }

        // The reload runs before the failure check, so it happens even when some deletions failed.
        BasketControllerSync.loadBasketContextData()

        if (hasExceptions > 0) {
            throw Exception("Not every item deleted")
        }

        withContext(Dispatchers.Main) {
            (currentCogoActivity as? PickupPointSelectionActivity)?.finish()
        }

    } catch (e: Exception) {
        // Exceptions thrown inside the loop also land here, so the items after the failing one and
        // the reload are skipped.
        e.logException()
        withContext(Dispatchers.Main) {
            alertShow(
                R.string.general_webservice_fail.getString(),
                R.string.error_default.getString(),
                isCancelable = true
            )
        }
    }
}
