/*
 * Handles confirming an order deletion: dismisses the dialog, then on the main thread shows a
 * spinner, cancels the order and reloads the basket data and the fragment. Failures are logged and
 * onCancel runs instead.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.content.DialogInterface
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.orders.Order
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.webservices.BasketControllerSync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class DeleteOrderDialogListener(
    private val order: Order,
    private val fragment: BasketFragment,
    private val messTitle: String,
    private val mess: String,
    private val negBtn: String,
    private val onCancel: () -> Unit,
    private val posBtn: String
) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        //Remove the dialog from the screen.
        it.dismiss()
        // The main dispatcher keeps the spinner and the fragment reload on the UI thread.
        GlobalScope.launch(Dispatchers.Main) {
            val dialog = CogoSpinnerDialog().show(fragment.requireActivity())
            session.isNewCartSelected = false

            try {
                resetAssortiment()

                //Cancel the order.
                order.cancelOrderSuspend()

                //Reload the basket context.
                BasketControllerSync.loadBasketContextData()
                fragment.loadAll()
            } catch (e: Exception) {
                e.logException()
                // An exception from any step skips the remaining steps, so the basket is not
                // reloaded.
                onCancel()
            }
            // Reached after both the success path and the catch block, so the spinner is hidden
            // either way.
            dialog.hide()
        }
    }
}
