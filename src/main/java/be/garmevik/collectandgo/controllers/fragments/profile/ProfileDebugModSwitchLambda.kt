/*
 * Switch handler that passes the new state to the session's setDebugMod.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.session

internal object ProfileDebugModSwitchLambda : (Boolean) -> Unit {
    override fun invoke(switched: Boolean) {
        session.setDebugMod(switched)
    }
}
