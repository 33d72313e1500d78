/*
 * Row model for a multi-line text field, filled through a Builder whose hint property becomes
 * hintText and whose onChange block becomes the callback; the default callback does nothing.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery

/**
 * Adapter item: a multi-line text field with a character counter; onChanged gets the whole text
 * after each edit.
 */
data class InputCharacters(
        val text: String?,
        val hintText: String?,
        val onChanged: (String) -> Unit = {}
) {
    class Builder {
        var text: String? = null
        var hint: String? = null
        private var onChanged: (String) -> Unit = {}

        fun onChange(block: (String) -> Unit) { onChanged = block }

        fun build() = InputCharacters(text, hint, onChanged)
    }
}
