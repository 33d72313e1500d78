/*
 * Holds the data for one pickup-point row, with a builder that fills it field by field. build()
 * throws IllegalArgumentException when pickupPoint was never set. The other fields default to no
 * distance, no accessibility text and a click handler that does nothing.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.model.pickuppoints.PickupPoint

data class ItemPickupPoint(
    val pickupPoint: PickupPoint,
    val showDistance: Boolean,
    val accessibilityDistance: String?,
    val onItemClicked: (pickupPoint: PickupPoint) -> Unit = { }
) {
    class Builder {
        var pickupPoint: PickupPoint? = null
        var showDistance = false
        var accessibilityDistance: String? = null
        private var onItemClicked: (pickupPoint: PickupPoint) -> Unit = {}
        fun build() : ItemPickupPoint =
            ItemPickupPoint(
                pickupPoint = pickupPoint ?: throw IllegalArgumentException("PickupPointListItem must have a PickupPoint set"),
                showDistance = showDistance,
                accessibilityDistance = accessibilityDistance,
                onItemClicked = onItemClicked
            )

        /**
         * The handler field is private and set only here, so a builder lambda can write
         * onItemClicked { ... }.
         */
        fun onItemClicked(block: (PickupPoint) -> Unit) {
            onItemClicked = block
        }
    }
}
