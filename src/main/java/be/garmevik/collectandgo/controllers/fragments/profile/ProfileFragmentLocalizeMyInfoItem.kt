/*
 * Fills a list item builder for the my info row: a localized title and a click action that
 * launches the profile details activity, but only while the fragment is attached to an activity.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItem

import com.dalreza.framework.extensions.getString

/**
 * Builds the "my info" entry of the profile list.
 */
internal class ProfileFragmentLocalizeMyInfoItem (private val fragment: ProfileFragment): (ListItem.Builder) -> Unit {
    override operator fun invoke(builder: ListItem.Builder) {
                    builder.title = R.string.label_profile_my_info.getString()
                    builder.onClicked(ProfileFragmentLocalizeMyInfoClick(fragment))
    }
}
