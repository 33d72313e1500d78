/*
 * Makes an order the active cart while a spinner shows, then on success clears the session
 * comments and syncs the cart.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.model.orders.OrderDetailsDTO
import be.garmevik.collectandgo.session
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BasketFragment.showEmptyAmendableBasketAction(orderDetailDTO: OrderDetailsDTO) {
    withContext(Dispatchers.Main) {
        val spinner = CogoSpinnerDialog().show(requireActivity())
        // The Boolean result alone decides whether comments are cleared and the cart synced.
        val success = orderDetailDTO.selectAsActiveCart()
        withContext(Dispatchers.Main) {
            // Hidden before the result is checked, so both outcomes close it.
            spinner.hide()
            if (success) {
                session.comments.clear()
                syncCart()
            }
        }
    }
}
