/*
 * Runs the live stock check, then reloads the view from the cart on the main thread when the check
 * passes.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.model.exceptions.MealboxesNotInStockException
import be.garmevik.collectandgo.webservices.BasketControllerSync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BasketFragment.stockCheckLiveStockProductsAsync() {
        try {
            // Any exception thrown here skips the reload below.
            BasketControllerSync.isLiveStockCheckSync()
            withContext(Dispatchers.Main) {
                loadModel(cart)
            }
        } catch (e: Exception) {
            // Only the mealbox stock exception shows an alert with its mealboxes; every other
            // exception ends the call without a reaction.
            if (e is MealboxesNotInStockException) {
                showMealboxesAlert(e.mealboxes)
            }
        }
    }
