/*
 * Click handler that opens a new ContactFragment from the given profile fragment with an animated
 * transition.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.extensions.openItemWithAnimation

class ProfileContactClickLambda(private val fragment: ProfileFragment) : suspend () -> Unit {
    override suspend fun invoke() {
        fragment.openItemWithAnimation(ContactFragment())
    }
}
