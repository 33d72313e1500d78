/*
 * Switch handler that stores the new state directly in session.initialJSessionIdRequest.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.session

internal object ProfileInitialSessionSwitchLambda : (Boolean) -> Unit {
    override fun invoke(switched: Boolean) {
        session.initialJSessionIdRequest = switched
    }
}
