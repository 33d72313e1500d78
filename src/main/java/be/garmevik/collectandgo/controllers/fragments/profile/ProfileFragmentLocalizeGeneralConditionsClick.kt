package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.extensions.openItemWithAnimation

/**
 * Click action of the general conditions entry: opens the Xtra general conditions screen.
 */
internal class ProfileFragmentLocalizeGeneralConditionsClick (private val fragment: ProfileFragment): suspend () -> Unit {
    override suspend operator fun invoke() {
                // Each click opens a new GeneralConditionsXtraFragment instance through the shared
                // animated open helper.
                fragment.openItemWithAnimation(GeneralConditionsXtraFragment())
    }
}
