/*
 * Builds a new spinner dialog on every call and is used to initialize the fragment's spinner.
 */
package be.garmevik.collectandgo.controllers.fragments.favorite

import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog

// Initializer of ShopAllListFragment.spinner
internal object ShopAllListFragmentSpinnerFactory : Function0<CogoSpinnerDialog> {
    override operator fun invoke(): CogoSpinnerDialog = CogoSpinnerDialog()
}
