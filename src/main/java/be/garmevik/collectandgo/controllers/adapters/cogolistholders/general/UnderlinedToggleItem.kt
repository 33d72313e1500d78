/*
 * Immutable toggle-header data with a title, an optional image resource and a click callback,
 * assembled by a mutable Builder whose build() requires a title.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

data class UnderlinedToggleItem(
    val title : String,
    val imgResource : Int?,
    val onClicked : () -> Unit = {}
) {

    class Builder {
        var title : String? = null
        var imgResource : Int? = null

        private var onClicked : () -> Unit = {}

        fun onClicked(block : () -> Unit) {
            onClicked = block
        }

        fun build() : UnderlinedToggleItem {
            // Throws when title is still null; imgResource may stay null.
            return UnderlinedToggleItem(title ?: throw IllegalArgumentException("Header must have stringRes"), imgResource, onClicked)
        }

    }
}
