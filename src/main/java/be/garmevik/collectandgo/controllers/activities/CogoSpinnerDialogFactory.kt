/*
 * Builds a fresh CogoSpinnerDialog each time it is invoked as a plain no-argument function.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog

object CogoSpinnerDialogFactory : () -> CogoSpinnerDialog {
    override fun invoke(): CogoSpinnerDialog {
        return CogoSpinnerDialog()
    }
}
