/*
 * Supplies the title header of the other-reservations section. Only the title is set, so the text
 * size stays at the builder's default.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListHeader
import com.dalreza.framework.extensions.getString

object OtherReservationsTitleHeader : ItemBuilder<ListHeader.Builder> {
    override fun ListHeader.Builder.build() {
        title = getString(R.string.label_checkout_review_other_reservations_title)
    }
}
