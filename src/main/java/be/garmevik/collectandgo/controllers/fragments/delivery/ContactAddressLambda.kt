package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.DeliverableAddress
import be.garmevik.collectandgo.model.delivery.ContactInfo

/**
 * Configures one deliverable address row for the given contact; the adapter is held but not used
 * by this builder.
 */
data class ContactAddressLambda(internal val fragment: PickupPointsDeliveryFragment, internal val contact: ContactInfo, private val adapter: CogoListAdapter) : (DeliverableAddress.Builder) -> Unit {
    override fun invoke(it: DeliverableAddress.Builder) {
        it.apply {
            address = contact
            onClickedChange({
            })
            // Selecting passes this whole lambda so the sheet can reach both the fragment and the
            // contact.
            onClickedSelect(ContactAddressSelectLambda(this@ContactAddressLambda))
        }
    }
}
