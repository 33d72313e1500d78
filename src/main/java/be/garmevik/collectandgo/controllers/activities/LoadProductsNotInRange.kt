/*
 * Shows the spinner, sorts the missing product ids by the shop of their matching cart item,
 * fetches the items for each non-empty group and shows the combined list on the main thread. Any
 * exception along the way is logged and passed to the activity's onError.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.getSession
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.enums.Shop
import com.dalreza.framework.extensions.isNotNullOrEmpty

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadProductsNotInRange(activity: ProductsNotInRangeActivity) {
    activity.spinner.show(activity)
    try {
        // Keeps only ids found in the cart under Shop.Garmevik; an id not in the cart, or a null
        // cart, is dropped.
        val garmevikIds = activity.missingProducts.mapNotNull { missingProductId ->
            getSession().cart?.items?.filter { it.shop == Shop.Garmevik }
                ?.firstOrNull { it.productId == missingProductId }?.productId
        }
        // Same lookup for Shop.BioPlanet, so an id with cart items under both shops ends up in
        // both lists.
        val bioPlanetIds = activity.missingProducts.mapNotNull { missingProductId ->
            getSession().cart?.items?.filter { it.shop == Shop.BioPlanet }
                ?.firstOrNull { it.productId == missingProductId }?.productId
        }
        // getAllItems is only called for a non-empty group; an empty group simply contributes an
        // empty list.
        val bioPlanetProducts =
            if (bioPlanetIds.isNotNullOrEmpty) {
                activity.getAllItems(bioPlanetIds)
            } else {
                emptyList()
            }
        val garmevikProducts = if (garmevikIds.isNotNullOrEmpty) {
            // Only the Garmevik group passes true to getAllItems.
            activity.getAllItems(garmevikIds, true)
        } else {
            emptyList()
        }
        // BioPlanet products come before Garmevik products in the shown list.
        val endResult = bioPlanetProducts.plus(garmevikProducts)
        // Switches to Dispatchers.Main for showProducts, whatever dispatcher the caller is on.
        withContext(Dispatchers.Main) {
            activity.showProducts(endResult)
        }
    } catch (e: Exception) {
        e.logException()
        // Runs in the caller's context, not switched to Main like showProducts.
        activity.onError()
    }
}
