/*
 * Cancels an order after the user confirms a dialog, then reloads basket data and closes the
 * products-not-in-range screen with an OK result. The work runs in a coroutine on the main thread,
 * so the dialog closes before the network calls finish.
 */
package be.garmevik.collectandgo.controllers.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent

import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.orders.Order
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.webservices.BasketControllerSync

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class DeleteOrderConfirmListener(
    private val order: Order,
    private val activity: ProductsNotInRangeActivity,
    private val onCancel: () -> Unit
) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        // The dialog is dismissed before the async work starts.
        it.dismiss()

        session.isNewCartSelected = false

        GlobalScope.launch(Dispatchers.Main) {
            try {
                order.cancelOrderSuspend()
                // Basket data is reloaded only after the cancellation has succeeded.
                BasketControllerSync.loadBasketContextData()
                activity.run {
                    setResult(Activity.RESULT_OK, Intent())
                    finish()
                }
            } catch (e: Exception) {
                e.logException()
                onCancel.invoke()
            }
        }
    }
}
