/*
 * Fills a text item with the floor delivery info string and turns on its space flag.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.TextItem

import com.dalreza.framework.extensions.getString

object FloorInfoTextConfig : (TextItem.Builder) -> Unit {

    override fun invoke(builder: TextItem.Builder) {
        builder.info = getString(R.string.label_home_delivery_add_address_floor_info)
        builder.space = true
    }
}
