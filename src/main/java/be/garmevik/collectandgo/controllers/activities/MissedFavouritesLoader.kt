/*
 * Fetches product details for the missed-favourite IDs, filtered by the session catalog's stock
 * attribute, and hands them to the checkout activity on the main thread to replace the shown
 * articles.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.model.assortment.ProductViewsResponse
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsUnauthenticatedService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext


internal suspend fun loadMissedFavourites(activity: CheckoutActivity, adapter: CogoListAdapter, displayedMissedFavs: List<String>) {
    // The flag is set before the request, so it stays true even when the fetch fails.
    session.checkoutPromotionApplied = true
    try {
        val productIds = displayedMissedFavs
        // Built from the session catalog ID and passed as the customFilter argument of the product
        // lookup.
        val productFormName = "x_productstock:${session.catalogId}*_Y"
        val productsResponse: ProductViewsResponse = wcsUnauthenticatedService.getProductsById(productIds = productIds, customFilter = productFormName)
        val results = productsResponse.catalogEntryView
        // The UI update in replaceMissedArticles runs on the main thread, whatever dispatcher this
        // suspend function was called on.
        withContext(Dispatchers.Main) {
            activity.replaceMissedArticles(adapter, results)
        }
    } catch (e: Exception) {
        // Failures are only logged, and no replacement happens.
        e.logException()
    }
}
