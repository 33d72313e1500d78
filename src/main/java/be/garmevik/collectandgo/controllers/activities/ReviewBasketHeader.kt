/*
 * Supplies the basket section header of the checkout review. It sets only a title from resources,
 * and every other builder field keeps its default.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListHeader
import com.dalreza.framework.extensions.getString

object ReviewBasketHeader : ItemBuilder<ListHeader.Builder> {
    override fun ListHeader.Builder.build() {
        title = getString(R.string.label_checkout_review_header_basket)
    }
}
