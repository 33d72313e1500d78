/*
 * Autocompletion callback for the box number: stores the value on the fragment's boxNumber, then
 * posts SetFeedbackField with InputType.Other and true, ignoring the received type.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.InputType
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.SetFeedbackField

import com.talvino.framework.busmodule.Bus

class BoxNumberAutoCompleteHandler(private val fragment: AddZipCodeFragment): (String, InputType) -> Unit {
    override fun invoke(boxNum: String, type: InputType) {
        fragment.boxNumber = boxNum
        Bus.post(SetFeedbackField(null, InputType.Other, true))
    }
}
