/*
 * Builds a callback that sets up a non-tappable list row labelled as the pickup point. The row
 * shows the session's pickup point name as its info when a name is set.
 */
package be.garmevik.collectandgo.extensions

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItem
import be.garmevik.collectandgo.session

import com.dalreza.framework.extensions.getString

fun PickupPointAddressLambda() = object : (ListItem.Builder) -> Unit {
	override fun invoke(peekHolder: ListItem.Builder) {
		peekHolder.title = R.string.label_checkout_review_appointment_pickuppoint_item.getString()
		peekHolder.isTappable = false

		session.pickupPointName?.let {peekHolder.info = it}
	}
}
