/*
 * Supplies the settings section header of the profile list by setting the header builder's title
 * from a localized string resource.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListHeader
import com.dalreza.framework.extensions.getString

internal object ProfileSettingsHeaderLambda : (ListHeader.Builder) -> Unit {
    override fun invoke(builder: ListHeader.Builder) {
        builder.title = getString(R.string.label_profile_settings)
    }
}
