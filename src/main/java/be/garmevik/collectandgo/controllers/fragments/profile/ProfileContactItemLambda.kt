/*
 * Builds the "contact us" profile row: a localized title, a click that opens the contact screen,
 * and a badge with the unread support conversation count.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItem
import com.dalreza.framework.extensions.getString
import io.intercom.android.sdk.Intercom

class ProfileContactItemLambda(private val fragment: ProfileFragment) : (ListItem.Builder) -> Unit {
    override fun invoke(builder: ListItem.Builder) {
        builder.apply {
            title = getString(R.string.label_profile_contact_us)
            // The fragment is passed on so the click handler can run the navigation from it.
            onClicked(ProfileContactClickLambda(fragment))
            // Read from the Intercom client once, when the builder runs.
            badge = Intercom.client().unreadConversationCount
        }
    }
}
