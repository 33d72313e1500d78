package be.garmevik.collectandgo.controllers.fragments

import com.dalreza.framework.currentActivity

/** Recreates the current activity, if there is one. */
internal object RefreshRecreateSubscriber : (RefreshModel) -> Unit {
    override fun invoke(it: RefreshModel) {
        // The safe call makes this a no-op when no activity is current, so a refresh never fails
        // here.
        currentActivity()?.recreate()
    }
}
