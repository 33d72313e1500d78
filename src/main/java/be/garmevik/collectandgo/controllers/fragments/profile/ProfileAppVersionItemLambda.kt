/*
 * Builds the profile row that shows the app version, with a localized label as title and the
 * version text as info.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.Environment
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItem
import com.dalreza.framework.extensions.getString

internal object ProfileAppVersionItemLambda : (ListItem.Builder) -> Unit {
    override fun invoke(builder: ListItem.Builder) {
        builder.apply {
            title = getString(R.string.label_profile_appversion)
            // The version is read from Environment each time the builder runs, not cached in this
            // object.
            info = Environment.fullVersion
        }
    }
}
