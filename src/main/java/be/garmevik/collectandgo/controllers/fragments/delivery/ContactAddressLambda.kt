package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.DeliverableAddress
import be.garmevik.collectandgo.model.delivery.ContactInfo

/**
 * Configures one deliverable address row for the given contact: its change action opens the
 * address form, its select action the address sheet.
 */
data class ContactAddressLambda(internal val fragment: PickupPointsDeliveryFragment, internal val contact: ContactInfo, private val adapter: CogoListAdapter) : (DeliverableAddress.Builder) -> Unit {
    override fun invoke(it: DeliverableAddress.Builder) {
        it.apply {
            address = contact
            onClickedChange(OpenAddAddressAction(PickupPointsDeliveryFragment.AddressRow(contact, fragment, true, adapter), this))
            // Selecting passes this whole lambda so the sheet can reach both the fragment and the
            // contact.
            onClickedSelect(ContactAddressSelectLambda(this@ContactAddressLambda))
        }
    }
}
