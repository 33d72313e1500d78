/*
 * A dialog callback that can be passed wherever (DialogInterface) -> Unit is expected. It runs
 * parent.fragment.add() in GlobalScope on the default dispatcher, because no dispatcher is given.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import android.content.DialogInterface
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class NewReservationAddAction(
    private val parent: ReservationPrompt
) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        dialog.dismiss()
        // The dialog is dismissed first, then add runs in a coroutine outside the dialog.
        GlobalScope.launch {
            parent.fragment.add()
        }
    }
}
