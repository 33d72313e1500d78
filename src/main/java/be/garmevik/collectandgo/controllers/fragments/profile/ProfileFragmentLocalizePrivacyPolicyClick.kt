package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.extensions.openItemWithAnimation

/**
 * Click action of the privacy policy entry: opens the Xtra privacy policy screen.
 */
internal class ProfileFragmentLocalizePrivacyPolicyClick (private val fragment: ProfileFragment): suspend () -> Unit {
    override suspend operator fun invoke() {
                // Each click opens a new PrivacyPolicyXtraFragment instance through the shared
                // animated open helper.
                fragment.openItemWithAnimation(PrivacyPolicyXtraFragment())
    }
}
