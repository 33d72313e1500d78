package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListHeader
import com.dalreza.framework.extensions.getString

/**
 * Sets the conditions header title from a string resource for both the dated and the no-date
 * promotion layouts.
 */
internal object ConditionsHeaderTitle : (ListHeader.Builder) -> Unit {
    override fun invoke(headerBuilder: ListHeader.Builder) {
        headerBuilder.title = R.string.label_promotions_detail_header_conditions.getString()
    }
}
