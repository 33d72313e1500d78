/*
 * Holds a strapline list item: required text plus a click callback. A mutable Builder collects
 * both, and the callback defaults to a no-op.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery

/**
 * Adapter item showing a strapline text that reacts to clicks.
 */
data class AddStrapLine (
        val text: String,
        val onClicked: () -> Unit = {}
) {
    class Builder {
        var text: String? = null
        private var onClicked: () -> Unit = {}

        fun onClicked(block: () -> Unit) { onClicked = block }

        /**
         * Throws IllegalArgumentException if text was never assigned, so the item always has text.
         * A missing callback stays the empty lambda.
         */
        fun build() = AddStrapLine(
                text = this.text ?: throw IllegalArgumentException("AddStrapLine must have text"),
                onClicked = onClicked
        )
    }
}
