/*
 * Fills a list item builder for the privacy policy row: a localized title and a click action that
 * opens the privacy policy screen from the given profile fragment with an animation.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItem

import com.dalreza.framework.extensions.getString

/**
 * Builds the privacy policy entry of the profile list.
 */
internal class ProfileFragmentLocalizePrivacyPolicyItem (private val fragment: ProfileFragment): (ListItem.Builder) -> Unit {
    override operator fun invoke(builder: ListItem.Builder) {
                    builder.title = R.string.label_profile_privacy_policy_xtra.getString()
                    builder.onClicked(ProfileFragmentLocalizePrivacyPolicyClick(fragment))
    }
}
