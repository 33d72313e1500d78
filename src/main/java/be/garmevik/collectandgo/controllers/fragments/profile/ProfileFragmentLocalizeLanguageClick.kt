package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.extensions.openItemWithAnimation

/**
 * Click action of the language entry: opens the language selection screen.
 */
internal class ProfileFragmentLocalizeLanguageClick (private val fragment: ProfileFragment): suspend () -> Unit {
    /**
     * Runs as the click callback of the list entry; every click pushes a fresh LanguageFragment,
     * with no reuse of an earlier one.
     */
    override suspend operator fun invoke() {
                fragment.openItemWithAnimation(LanguageFragment())
    }
}
