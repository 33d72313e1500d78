/*
 * Supplies the totals info header of the checkout review: title text from resources at textSize
 * 14f, the same size the other-reservations info header uses.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListHeader
import com.dalreza.framework.extensions.getString

object ReviewTotalsInfoHeader : ItemBuilder<ListHeader.Builder> {
    override fun ListHeader.Builder.build() {
        title = getString(R.string.label_checkout_review_header_totals_info)
        textSize = 14f
    }
}
