/*
 * Creates a new CogoSpinnerDialog on every call, so no dialog instance is shared.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog

internal object ShopAllIngredientsSpinnerFactory : () -> CogoSpinnerDialog {
    override fun invoke(): CogoSpinnerDialog {
        return CogoSpinnerDialog()
    }
}
