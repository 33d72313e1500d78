/*
 * Holds the contact address for a list row that marks an address as unavailable for delivery. The
 * Builder collects the address, and build throws IllegalArgumentException if it was never set.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery

import be.garmevik.collectandgo.model.delivery.ContactInfo

data class UndeliverableAddress(
        val address: ContactInfo
){
    class Builder {
        @Throws(IllegalArgumentException::class)
        fun build(): UndeliverableAddress {
            return UndeliverableAddress(
                    address = requireNotNull(this.address) { "UndeliverableAddress must have address" }
            )
        }

        var address: ContactInfo? = null
        private var onClickedSelect: () -> Unit = {}
    }

}
