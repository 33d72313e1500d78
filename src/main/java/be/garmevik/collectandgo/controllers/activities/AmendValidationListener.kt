/*
 * Runs when the products-not-in-range screen is confirmed: it marks the catalog stale and then
 * either deletes the whole order or removes only the missing items.
 */
package be.garmevik.collectandgo.controllers.activities

import android.view.View

import be.garmevik.collectandgo.session

import kotlinx.coroutines.CoroutineScope

class AmendValidationListener constructor(private val activity: ProductsNotInRangeActivity) {
    operator fun invoke(scope: CoroutineScope, it: View) {
        session.catalogInvalidated = true

        val missing = if (activity.amendValidationFlow) activity.missingProducts else activity.missingOrderItemIds

        // Worked example: when amending an order whose amount is 3 and all 3 items are missing,
        // the order is deleted; otherwise only those items are removed.
        if (session.isAmendOrder && session.orderAmount == missing.size) {
            activity.deleteOrder(session.cart, ResultFinishAction(activity))
        } else {
            activity.removeItems()
        }
    }
}
