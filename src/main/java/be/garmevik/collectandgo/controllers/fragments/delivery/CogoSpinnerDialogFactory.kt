/*
 * Produces a new spinner dialog on every call, serving as a no-argument function value.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog

internal object CogoSpinnerDialogFactory : () -> CogoSpinnerDialog {
    override fun invoke(): CogoSpinnerDialog {
        return CogoSpinnerDialog()
    }
}
