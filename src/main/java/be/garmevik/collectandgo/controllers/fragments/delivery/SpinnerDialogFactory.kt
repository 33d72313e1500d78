/*
 * Factory that builds a new CogoSpinnerDialog on every invocation.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog

object SpinnerDialogFactory : () -> CogoSpinnerDialog {
    override fun invoke(): CogoSpinnerDialog = CogoSpinnerDialog()
}
