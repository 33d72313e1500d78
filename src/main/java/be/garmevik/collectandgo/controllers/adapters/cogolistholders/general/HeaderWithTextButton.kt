/*
 * Holds the data for a list header with a title and a text button, plus a delivery mode,
 * accessibility text, visibility flag and suspending click action. A nested builder supplies
 * defaults and rejects missing required text.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

data class HeaderWithTextButton(
    val title: String,
    val textSize: Float,
    val btn: String,
    val deliveryMode: DeliveryMode?,
    val btnAccessibility: String?,
    val onButtonClicked: suspend () -> Unit = {},
    val isButtonVisible: Boolean
) {
    class Builder {
        var title: String? = null
        var textSize: Float = 22.0f
        var btn: String? = null
        /**
         * Defaults to DeliveryMode.None rather than null, though callers may still assign null.
         */
        var deliveryMode: DeliveryMode? = DeliveryMode.None
        private var btnAccessibility: String? = null
        var isButtonVisible: Boolean = true

        /**
         * The action is suspending, so it must be invoked from a coroutine.
         */
        private var onButtonClicked: suspend () -> Unit = {}

        fun onButtonClicked(block: suspend () -> Unit) {
            onButtonClicked = block
        }

        fun build(): HeaderWithTextButton {
            val title = title ?: throw IllegalArgumentException("Header must have stringRes")
            // Title is checked before btn, so when both are missing the error names the title.
            val btn = btn ?: throw IllegalArgumentException("Btn must have string")

            return HeaderWithTextButton(title, textSize, btn, deliveryMode, btnAccessibility, onButtonClicked, isButtonVisible)
        }
    }
}
