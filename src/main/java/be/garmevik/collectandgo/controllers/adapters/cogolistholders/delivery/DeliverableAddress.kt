/*
 * Holds a delivery-address list item: an optional ContactInfo, a bottomsheetMode flag and separate
 * select and change callbacks. Every field has a default, so the Builder can build with any subset
 * set.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery

import be.garmevik.collectandgo.model.delivery.ContactInfo

data class DeliverableAddress (
        val address: ContactInfo?,
        val bottomsheetMode: Boolean = false,
        val onClickedSelect: () -> Unit = {},
        val onClickedChange: () -> Unit = {}
) {
    // Unlike AddStrapLine's builder, build() never throws. An unset address passes through as
    // null.
    class Builder {
        var address: ContactInfo? = null
        var bottomsheetMode = false
        /**
         * The callbacks are private and can be set only through onClickedSelect and
         * onClickedChange.
         */
        private var onClickedSelect: () -> Unit = {}
        private var onClickedChange: () -> Unit = {}

        fun onClickedSelect(block: () -> Unit) { onClickedSelect = block }
        fun onClickedChange(block: () -> Unit) { onClickedChange = block }

        fun build() = DeliverableAddress(
                address = address,
                bottomsheetMode = bottomsheetMode,
                onClickedSelect = onClickedSelect,
                onClickedChange = onClickedChange
        )
    }
}
