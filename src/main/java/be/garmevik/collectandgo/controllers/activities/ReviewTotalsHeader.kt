/*
 * Sets the title of the checkout review's totals header from a string resource, as a stateless
 * singleton callback.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListHeader

import com.dalreza.framework.extensions.getString

internal object ReviewTotalsHeader : (ListHeader.Builder) -> Unit {
    override fun invoke(builder: ListHeader.Builder) {
        builder.title = R.string.label_checkout_review_header_totals.getString()
    }
}
