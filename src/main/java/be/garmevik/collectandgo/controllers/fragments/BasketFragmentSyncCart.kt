package be.garmevik.collectandgo.controllers.fragments

import android.app.Dialog
import be.garmevik.collectandgo.webservices.BasketControllerSync
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the network sync on the caller's dispatcher, then switches to the main thread because
 * syncCartUi touches views and the spinner dialog.
 */
suspend fun BasketFragment.syncCartAndUpdate(spinner: Ref.ObjectRef<Dialog?>) {
    BasketControllerSync.syncCart()
    withContext(Dispatchers.Main) {
        syncCartUi(spinner)
    }
}
