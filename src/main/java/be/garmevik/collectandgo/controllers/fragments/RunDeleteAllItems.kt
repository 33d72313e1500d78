package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.webservices.BasketControllerSync

/** Deletes all basket items while showing a spinner, then reloads the cart. */
internal suspend fun BasketFragment.runDeleteAllItems() {
    // The spinner is dismissed in finally, so it closes whether the deletion succeeds or throws.
    val spinnerDialog = CogoSpinnerDialog().show(requireActivity())
    try {
        BasketControllerSync.deleteAllItems(success = {
            // Taken from the session inside the callback, so it holds the cart after deletion.
            cart = session.cart
            //Reload the model with the refreshed cart and reset the assortment.
            loadModel(cart)
            resetAssortiment()
        })
    } catch (e: Exception) {
        // The exception is caught and its message read but not shown or logged, so failures pass
        // silently.
        e.localizedMessage
    } finally {
        spinnerDialog.dismiss()
    }
}
