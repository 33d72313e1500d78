/*
 * Sets up the box-number input field from the fragment's state. It gives the field a title, the
 * text (a saved box number, or the hint) and type Other. It then attaches submit, auto-complete
 * and save-state handlers, each holding the same fragment.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.InputFieldStrapLine
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.InputType
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.SetFeedbackField

import com.dalreza.framework.extensions.getString
import com.talvino.framework.busmodule.Bus

class BoxNumberFieldConfig(private val fragment: AddZipCodeFragment) :
    (InputFieldStrapLine.Builder) -> Unit {

    override fun invoke(builder: InputFieldStrapLine.Builder) {

        builder.title = getString(R.string.label_home_delivery_add_address_box)
        // A null boxNumber falls back to boxNumberHint.
        builder.text = fragment.boxNumber ?: fragment.boxNumberHint
        builder.type = InputType.Other

        // The field is marked valid only when a box number already exists, so a saved value is not
        // shown as an error.
        fragment.boxNumber?.let { Bus.post(SetFeedbackField(text = null, type = InputType.Other, isValid = true)) }

        builder.onSubmitted(BoxNumberSubmitHandler(fragment))
        builder.onAutoCompleted(BoxNumberAutoCompleteHandler(fragment))
        builder.onSaveState(BoxNumberSaveHandler(fragment))
    }
}
