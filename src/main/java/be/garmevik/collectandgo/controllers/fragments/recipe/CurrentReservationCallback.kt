/*
 * Runs when the user keeps the current reservation. It dismisses the dialog, shows a spinner on
 * the fragment's activity and passes both to ActiveCartCheck.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import android.content.DialogInterface
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.model.orders.OrderDetailsDTO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class CurrentReservationCallback(private val fragment: ShopAllIngredientsFragment, private val order: OrderDetailsDTO) : (DialogInterface) -> Unit {



    override fun invoke(it: DialogInterface) {
        it.dismiss()

        val spinner = CogoSpinnerDialog().show(fragment.requireActivity())
        // The active-cart call runs on Dispatchers.IO, off the main thread; ActiveCartCheck
        // switches back to hide the spinner.
        GlobalScope.launch(Dispatchers.IO) { ActiveCartCheck(fragment, order, spinner).run() }
    }
}
