/*
 * Syncs the cart with the server on the caller's dispatcher, then switches to the main thread to
 * run reloadCartAfterSync with the spinner.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog
import be.garmevik.collectandgo.webservices.BasketControllerSync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BasketFragment.syncCartAndUpdate(spinner: CogoSpinnerDialog) {
    BasketControllerSync.syncCart()
    withContext(Dispatchers.Main) {
        reloadCartAfterSync(spinner)
    }
}
