package be.garmevik.collectandgo.extensions

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListHeader
import com.dalreza.framework.extensions.getString

/**
 * Sets a list header's title to the label_checkout_review_phone_number string. The string is
 * looked up on each invoke rather than cached.
 */
internal object DeliveryPhoneHeader : (ListHeader.Builder) -> Unit {

    override fun invoke(item: ListHeader.Builder) {
        with(item) {
            title = R.string.label_checkout_review_phone_number.getString()
        }
    }
}
