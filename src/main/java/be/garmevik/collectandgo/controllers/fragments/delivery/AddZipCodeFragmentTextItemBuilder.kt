/*
 * Configures a text item to show the home delivery add address info label, with space enabled,
 * maxHeight set to 50 and changeable turned on. Nothing else on the builder is set.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.TextItem

import com.dalreza.framework.extensions.getString

internal object AddZipCodeFragmentTextItemBuilder : (TextItem.Builder) -> Unit {
    //------ Overrides ------\\

    override fun invoke(builder: TextItem.Builder) {
        builder.info = R.string.label_home_delivery_add_address_info.getString()
        builder.space = true
        builder.maxHeight = 50
        builder.changeable = true
    }
}
