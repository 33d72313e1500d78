/*
 * Fills a list item builder for the OneTrust settings row: a localized title and a click action
 * that tracks an analytics event and opens the consent preference center.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItem

import com.dalreza.framework.extensions.getString

/**
 * Builds the OneTrust settings entry of the profile list.
 */
internal class ProfileFragmentLocalizeOneTrustItem (private val fragment: ProfileFragment): (ListItem.Builder) -> Unit {
    override operator fun invoke(builder: ListItem.Builder) {
                    builder.title = R.string.label_profile_onetrust_settings.getString()
                    builder.onClicked(ProfileFragmentLocalizeOneTrustClick(fragment))
    }
}
