/*
 * Row data for the basket's top buttons: a delivery-mode flag and two click callbacks, each
 * defaulting to a no-op.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket

data class BasketTopButtons(
    val isDeliveryMode: Boolean,
    val onPickupPointClicked: () -> Unit = {},
    val onTimeSlotClicked: () -> Unit = {}
) {
    class Builder {
        /**
         * Private with no setter, so every row made by this builder has delivery mode false.
         */
        private var isDeliveryMode: Boolean = false
        private var onPickupPointClicked: () -> Unit = {}
        private var onTimeSlotClicked: () -> Unit = {}

        fun build() = BasketTopButtons(
            isDeliveryMode = isDeliveryMode,
            onPickupPointClicked = onPickupPointClicked,
            onTimeSlotClicked = onTimeSlotClicked
        )

        /**
         * Calling this again replaces the earlier handler; only the last one set is kept.
         */
        fun onPickupPointClicked(block: () -> Unit) {
            this.onPickupPointClicked = block
        }

        fun onTimeSlotClicked(block: () -> Unit) {
            this.onTimeSlotClicked = block
        }
    }
}
