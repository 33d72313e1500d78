/*
 * Click handler that marks the app as rated and then opens the store.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.prefs
import be.garmevik.collectandgo.utilities.openStore

class ProfileRateAppClickLambda(private val fragment: ProfileFragment) : suspend () -> Unit {
    override suspend fun invoke() {
        // The flag is set even when no context is available to open the store.
        prefs.alreadyRate = true
        fragment.context?.openStore()
    }
}
