/*
 * Switch handler that stores the new state directly in session.testVisibility.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.session

internal object ProfileTestVisibilitySwitchLambda : (Boolean) -> Unit {
    override fun invoke(switched: Boolean) {
        session.testVisibility = switched
    }
}
