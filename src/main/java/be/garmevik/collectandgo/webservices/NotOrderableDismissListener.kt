package be.garmevik.collectandgo.webservices

import android.content.DialogInterface

/**
 * OK handler for the not-orderable dialog; closing is handled by the dialog itself.
 */
internal object NotOrderableDismissListener : (DialogInterface) -> Unit {

    override fun invoke(dialog: DialogInterface) {
        // Nothing to do, the dialog just closes
    }

}
