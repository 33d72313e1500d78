/*
 * Hides the spinner, then takes the session's cart into the fragment and rebuilds the view from
 * it.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.session

internal fun BasketFragment.reloadCartAfterSync(spinner: CogoSpinnerDialog) {
    spinner.hide()
    cart = session.cart
    loadModel(cart)
}
