/*
 * Sets up the house number input row: title, text and numeric type come from the fragment, and the
 * submit, autocomplete and save callbacks each write the new value back to fragment.houseNumber.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.InputFieldStrapLine
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.InputType
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.SetFeedbackField

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hideKeyboard
import com.talvino.framework.busmodule.Bus

class HouseNumberFieldBuilder(private val fragment: AddZipCodeFragment): (InputFieldStrapLine.Builder) -> Unit {

        override fun invoke(builder: InputFieldStrapLine.Builder) {
            builder.title = R.string.label_home_delivery_add_address_house_number.getString()
            builder.text = fragment.houseNumber ?: fragment.houseNumberHint
            builder.type = InputType.Number
            // Feedback is posted only for a stored value unlike the hint: null shows the hint and
            // posts nothing, and equal values, say both "12", post nothing too.
            if (fragment.houseNumber != null && fragment.houseNumber != fragment.houseNumberHint) {
                Bus.post(SetFeedbackField(null, InputType.Number, true))
            }
            // Unlike autocompletion, submission hides the keyboard and posts no feedback.
            builder.onSubmitted { number ->
                fragment.houseNumber = number
                fragment.hideKeyboard()
            }
            builder.onAutoCompleted { houseNum, _ ->
                fragment.houseNumber = houseNum
                Bus.post(SetFeedbackField(null, InputType.Number, true))
            }
            builder.onSaveState { number ->
                fragment.houseNumber = number
            }
        }
}
