/*
 * Supplies the other-reservations info header: a title from string resources, drawn at textSize
 * 14f rather than the builder's default.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListHeader
import com.dalreza.framework.extensions.getString

object OtherReservationsInfoHeader : ItemBuilder<ListHeader.Builder> {
    override fun ListHeader.Builder.build() {
        title = getString(R.string.label_checkout_review_other_reservations_info)
        textSize = 14f
    }
}
