/*
 * Click handler that suspends while prefs clears all cached data.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.prefs

class ProfileClearCacheClickLambda : suspend () -> Unit {
    override suspend fun invoke() {
        prefs.clearAllCache()
    }
}
