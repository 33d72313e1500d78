package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog

/**
 * Supplies the spinner dialog shown by ProductsNotInRangeActivity
 * */
open class SpinnerDialogFactory : () -> CogoSpinnerDialog {
    /**
     * Final so subclasses cannot change the dialog that is produced; every call returns a new
     * instance.
     */
    final override fun invoke(): CogoSpinnerDialog {
        return CogoSpinnerDialog()
    }
}
