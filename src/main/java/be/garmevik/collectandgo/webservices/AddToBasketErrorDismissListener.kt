package be.garmevik.collectandgo.webservices

import android.content.DialogInterface

/**
 * OK handler for the generic add-to-basket error dialog; nothing else happens on close.
 */
internal object AddToBasketErrorDismissListener : (DialogInterface) -> Unit {

    override fun invoke(dialog: DialogInterface) {
        // Nothing to do, the dialog just closes
    }

}
