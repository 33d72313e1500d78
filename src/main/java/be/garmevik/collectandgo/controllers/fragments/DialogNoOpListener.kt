/*
 * A dialog callback that ignores its dialog, for places that require a listener.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.content.DialogInterface

private object DialogNoOpListener : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        // No operation
    }
}
