/*
 * Builds the "rate app" profile row with a localized title and a click handler bound to the given
 * fragment.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItem
import com.dalreza.framework.extensions.getString

class ProfileRateAppItemLambda(private val fragment: ProfileFragment) : (ListItem.Builder) -> Unit {
    override fun invoke(builder: ListItem.Builder) {
        builder.apply {
            title = getString(R.string.label_profile_rate_app)
            // The handler needs the fragment to get a context for opening the store, and a new
            // handler is created each time this runs.
            onClicked(ProfileRateAppClickLambda(fragment))
        }
    }
}
