/*
 * Marks the order as the active cart, then on the main thread hides the spinner and adds the
 * fragment's items only if that succeeded.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.model.orders.OrderDetailsDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ActiveCartCheck(private val fragment: ShopAllIngredientsFragment,
                              private val order: OrderDetailsDTO,
                              private val spinner: CogoSpinnerDialog) {
    suspend fun run() {
        val activeSet = order.selectAsActiveCart()
        // The spinner is hidden whichever way the call went, and UI work needs the main thread.
        withContext(Dispatchers.Main) {
            spinner.hide()
            if (activeSet)
                fragment.add()
        }
    }
}
