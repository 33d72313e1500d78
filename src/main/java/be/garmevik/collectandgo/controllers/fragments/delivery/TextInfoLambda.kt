/*
 * Sets a text row's info to the select-address header info label and turns on its space flag.
 * BuildModelLambda adds this row right after the list header.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.TextItem
import com.dalreza.framework.extensions.getString

object TextInfoLambda : (TextItem.Builder) -> Unit {
    override fun invoke(builder: TextItem.Builder) {
        builder.apply {
            info = getString(R.string.label_home_delivery_select_address_header_info)
            space = true
        }
    }
}
