/*
 * Supplies a dialog callback that ignores the dialog it receives.
 */
package be.garmevik.collectandgo.webservices

import android.content.DialogInterface

internal object NoOpDialogListenerOne : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        // No-op
    }
}
