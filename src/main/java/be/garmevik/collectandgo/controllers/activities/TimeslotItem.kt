/*
 * Builds a non-tappable row showing the handover timeslot. It has a fixed title, and its info is
 * the session's basket handover text, read each time build runs.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItem
import be.garmevik.collectandgo.session
import com.dalreza.framework.extensions.getString

object TimeslotItem : ItemBuilder<ListItem.Builder> {
    override fun ListItem.Builder.build() {
        title = getString(R.string.label_checkout_review_timeslot)
        isTappable = false
        info = session.basketHandoverText
    }
}
