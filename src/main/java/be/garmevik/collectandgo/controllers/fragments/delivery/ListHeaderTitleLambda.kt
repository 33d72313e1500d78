/*
 * Sets a list header's title to the select-address header label, which is read from resources
 * through the framework getString extension.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListHeader
import com.dalreza.framework.extensions.getString

object ListHeaderTitleLambda : (ListHeader.Builder) -> Unit {
    override fun invoke(builder: ListHeader.Builder) {
        builder.apply {
            title = getString(R.string.label_home_delivery_select_address_header_title)
        }
    }
}
