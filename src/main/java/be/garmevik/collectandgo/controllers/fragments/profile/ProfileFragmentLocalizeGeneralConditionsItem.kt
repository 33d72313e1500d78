/*
 * Fills a list item builder for the general conditions row: a localized title and a click action
 * that opens the general conditions screen from the given profile fragment.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItem

import com.dalreza.framework.extensions.getString

/**
 * Builds the general conditions entry of the profile list.
 */
internal class ProfileFragmentLocalizeGeneralConditionsItem (private val fragment: ProfileFragment): (ListItem.Builder) -> Unit {
    override operator fun invoke(builder: ListItem.Builder) {
                    builder.title = R.string.label_profile_general_conditions_xtra.getString()
                    // A new click object holding the fragment is made each time the row is built.
                    builder.onClicked(ProfileFragmentLocalizeGeneralConditionsClick(fragment))
    }
}
