/*
 * Fills a ListHeader.Builder with the totals-info title string, a text size of 14 and centered
 * text alignment, and is used as a stateless function object.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.view.View

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListHeader

import com.dalreza.framework.extensions.getString

object TotalPriceHeaderBuilder : (ListHeader.Builder) -> Unit {

    override fun invoke(builder: ListHeader.Builder) {
        builder.title = getString(R.string.label_checkout_review_header_totals_info)
        builder.textSize = 14F
        builder.textAlignment = View.TEXT_ALIGNMENT_CENTER
    }

}
