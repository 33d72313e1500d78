/*
 * Binds the given contact as the address of an undeliverable address row. Unlike the deliverable
 * rows, it attaches no click actions.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.UndeliverableAddress
import be.garmevik.collectandgo.model.delivery.ContactInfo

data class UndeliverableContactAddressLambda(val contact: ContactInfo) : (UndeliverableAddress.Builder) -> Unit {
    override fun invoke(builder: UndeliverableAddress.Builder) {
        builder.apply {
            address = contact
        }
    }
}
