/*
 * Describes a list header row's text, styling, optional button and icon, and click callbacks. A
 * nested builder holds mutable defaults, takes the callbacks through setter functions and checks
 * for a title when it builds.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import android.graphics.Typeface

data class ListHeader (val title: String,
                       val textSize: Float,
                       val style: Typeface,
                       val showAddButton: Boolean,
                       val showInfoIcon: Boolean,
                       val space: Boolean,
                       val deliveryMode: DeliveryMode,
                       val accessibility: String?,
                       val textAlignment: Int?,
                       val onClickedPlusButton: () -> Unit = {},
                       val onClickIcon: () -> Unit = {},
) {

    class Builder {
        var title: String? = null
        var textSize: Float = 22f
        var style: Typeface = Typeface.DEFAULT
        var showAddButton: Boolean = false
        var showInfoIcon: Boolean = false
        var space: Boolean = true
        var deliveryMode: DeliveryMode = DeliveryMode.None
        var accessibility: String? = null
        var textAlignment: Int? = null


        /**
         * Kept private and set only through this function, so builder blocks write
         * onClickedPlusButton { ... } instead of assigning to it.
         */
        private var onClickedPlusButton: () -> Unit = {}
        fun onClickedPlusButton(block: () -> Unit) {
            this.onClickedPlusButton = block
        }

        /**
         * Defaults to a no-op, so a header built without this callback does nothing when clicked.
         */
        private var onClickedInfo: () -> Unit = {}
        fun onClickedInfo(block: () -> Unit) {
            this.onClickedInfo = block
        }



        /**
         * Arguments are positional and must follow the constructor's order, so onClickedInfo
         * becomes onClickIcon. Throws IllegalArgumentException if title is null.
         */
        fun build() = ListHeader(title?: throw IllegalArgumentException("Header must have stringRes"), textSize, style, showAddButton, showInfoIcon, space, deliveryMode, accessibility, textAlignment,onClickedPlusButton,onClickedInfo)
    }
}
