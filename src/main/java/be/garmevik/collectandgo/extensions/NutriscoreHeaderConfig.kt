/*
 * Sets the list header builder's title to the localized label_product_detail_nutriscore_title
 * string.
 */
package be.garmevik.collectandgo.extensions

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListHeader
import com.dalreza.framework.extensions.getString

internal object NutriscoreHeaderConfig : (ListHeader.Builder) -> Unit {
    override fun invoke(builder: ListHeader.Builder) {
        builder.title = R.string.label_product_detail_nutriscore_title.getString()
    }
}
