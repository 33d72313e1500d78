/*
 * Fills a non-tappable checkout review row titled with the phone-number label.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItem
import be.garmevik.collectandgo.extensions.fullNumber
import be.garmevik.collectandgo.utilities.SessionAnalytics

import com.dalreza.framework.extensions.getString

internal object ReviewPhoneItem : (ListItem.Builder) -> Unit {
    override fun invoke(builder: ListItem.Builder) {
        builder.title = R.string.label_checkout_review_phone_number.getString()
        builder.isTappable = false
        // Shows the full number of the analytics user phone, or the generic no-value string when
        // none is set.
        builder.info = SessionAnalytics.userPhone?.let { it.fullNumber() } ?: R.string.general_no_value.getString()
    }
}
