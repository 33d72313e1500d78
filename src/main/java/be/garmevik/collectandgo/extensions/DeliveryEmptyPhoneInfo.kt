/*
 * Fills a text row builder with the label_checkout_review_phone_number_empty_info string, resolved
 * through getString on each invoke, and sets space on the row.
 */
package be.garmevik.collectandgo.extensions

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.TextItem
import com.dalreza.framework.extensions.getString

internal object DeliveryEmptyPhoneInfo : (TextItem.Builder) -> Unit {

    override fun invoke(item: TextItem.Builder) {
        with(item) {
            info = R.string.label_checkout_review_phone_number_empty_info.getString()
            space = true
        }
    }
}
