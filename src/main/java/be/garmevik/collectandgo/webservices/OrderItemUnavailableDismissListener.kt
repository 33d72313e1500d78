package be.garmevik.collectandgo.webservices

import android.content.DialogInterface

/**
 * Passed as the OK handler of the unavailable-article dialog; the button's own dismissal closes
 * it, so no work is done here.
 */
internal object OrderItemUnavailableDismissListener : (DialogInterface) -> Unit {

    override fun invoke(dialog: DialogInterface) {
        // Nothing to do, the dialog just closes
    }

}
