/*
 * Builds a new CogoSpinnerDialog each time it is invoked as a function.
 */
package be.garmevik.collectandgo.controllers.fragments.favorite

import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog

internal object SpinnerDialogFactory: () -> CogoSpinnerDialog
{
	override fun invoke(): CogoSpinnerDialog
	{
		return CogoSpinnerDialog()
	}
}
