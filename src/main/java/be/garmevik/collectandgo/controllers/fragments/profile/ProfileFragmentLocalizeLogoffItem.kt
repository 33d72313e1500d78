/*
 * Fills a list item builder for the log off row: a localized title, no trailing arrow, and a click
 * action that asks for confirmation before the user is logged out and sent back to shop selection.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItem

import com.dalreza.framework.extensions.getString

/**
 * Builds the log off entry of the profile list, shown without arrow.
 */
internal class ProfileFragmentLocalizeLogoffItem (private val fragment: ProfileFragment): (ListItem.Builder) -> Unit {
    override operator fun invoke(builder: ListItem.Builder) {
                    builder.title = R.string.label_profile_logoff.getString()
                    builder.showArrow = false
                    builder.onClicked(ProfileFragmentLocalizeLogoffClick(fragment))
    }
}
