/*
 * Handles a street error. It clears all fields except the zip code and marks the street field
 * invalid. Its feedback text is empty, so the visible message comes from the general street error
 * label posted afterwards.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.InputType
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.SetFeedbackField
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ChangeTextEvent

import com.dalreza.framework.extensions.getString
import com.talvino.framework.busmodule.Bus

class StreetErrorListener(private val owner: ZipCodeListeners) : (String) -> Unit {

    override fun invoke(it: String) {
        owner.fragment.clearAllFieldsExceptZipCode()

        Bus.post(
            SetFeedbackField(
                text = "",
                type = InputType.Street,
                isValid = false
            )
        )

        Bus.post(
            ChangeTextEvent(
                getString(R.string.label_home_delivery_street_error), true
            )
        )
    }
}
