/*
 * Row model for a titled input field, assembled through a mutable Builder whose properties default
 * to an enabled, optional Other-type field with no-op callbacks. Callers set properties and
 * register the submit, autocomplete and save-state blocks, and build copies everything into the
 * immutable data class.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery

/**
 * Adapter item: a titled one-line input field. Its current value lives in the field's hint, so
 * `text` (the value to show) wins over `hint`. onSubmit gets the value on done/enter,
 * onAutocompleet each edit (with the field's type), onChanged every edit.
 */
data class InputFieldStrapLine(
        val id: Int?,
        val title: String?,
        val hint: String?,
        val type: InputType,
        val enabled: Boolean,
        val isCompulsory: Boolean,
        val errorHelper: String?,
        val onSubmit: (String) -> Unit,
        val onAutocompleet: (String, InputType) -> Unit,
        val onSaveState: (String) -> Unit,
        val onChanged: (String) -> Unit
) {
    class Builder {
        var id: Int? = null
        var title: String? = null
        var text: String? = null
        var hint: String? = null
        var type: InputType = InputType.Other
        /** Same as [type]. */
        var inputType: InputType
            get() = type
            set(value) { type = value }
        var enabled = true
        var isCompulsory = false
        var errorHelper: String? = null
        var onChanged: (String) -> Unit = {}
        /**
         * Private, so these callbacks are set only through the registration functions below,
         * unlike onChanged.
         */
        private var onSubmit: (String) -> Unit = {}
        private var onAutocompleet: (String, InputType) -> Unit = { _, _ -> }
        private var onSaveState: (String) -> Unit = {}

        fun onSubmitted(block: (String) -> Unit) { onSubmit = block }
        fun onAutoCompleted(block: (String, InputType) -> Unit) { onAutocompleet = block }
        fun onSaveState(block: (String) -> Unit) { onSaveState = block }

        /**
         * Example: text "12" with hint "Zip" stores "12". Only when text is null does hint reach
         * the item, and when both are null the item gets null.
         */
        fun build() = InputFieldStrapLine(id, title, text ?: hint, type, enabled, isCompulsory, errorHelper,
                onSubmit, onAutocompleet, onSaveState, onChanged)
    }
}
