/*
 * Sets up the street input row from the fragment and wires its callbacks; a street autocompletion
 * launches an asynchronous street search, and the shared isValidStreet flag records whether the
 * latest search succeeded, which submission then reports in a SetFeedbackField event.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.InputFieldStrapLine
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.InputType
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.SetFeedbackField
import be.garmevik.collectandgo.extensions.showToast
import be.garmevik.collectandgo.webservices.HomeDeliveryController

import com.dalreza.framework.extensions.getString
import com.talvino.framework.busmodule.Bus

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

class StreetFieldBuilder(private val fragment: AddZipCodeFragment, private val isValidStreet: Ref.BooleanRef): (InputFieldStrapLine.Builder) -> Unit {

        override fun invoke(builder: InputFieldStrapLine.Builder) {
            builder.title = R.string.label_home_delivery_add_address_street.getString()
            builder.text = fragment.streetName ?: fragment.streetNameHint
            builder.type = InputType.Street
            // Feedback is posted only for a stored name that differs from the hint.
            if (fragment.streetName != null && fragment.streetName != fragment.streetNameHint) {
                Bus.post(SetFeedbackField(null, InputType.Street, true))
            }
            builder.onSubmitted { street ->
                fragment.streetName = street
                fragment.onSubmitStreet()
                // The flag reflects the most recently completed search; with none completed yet it
                // keeps the value the caller gave the shared ref.
                Bus.post(SetFeedbackField("", InputType.Street, isValidStreet.element))
            }
            builder.onSaveState { street ->
                fragment.streetName = street
            }
            builder.onAutoCompleted { search, type ->
                if (type == InputType.Street) {
                    // GlobalScope ties the search to no lifecycle; zipCode and locationName must
                    // be set by now, or !! throws inside the coroutine.
                    GlobalScope.launch {
                        HomeDeliveryController.searchStreet(
                            search,
                            fragment.zipCode!!,
                            fragment.locationName!!,
                            {
                                fragment.loadSuggestionsStreet(it, search)
                                isValidStreet.element = true
                            },
                            {
                                // When the fragment is detached, activity is null, so no toast
                                // appears, yet the flag still becomes false.
                                fragment.activity?.showToast(it)
                                isValidStreet.element = false
                            }
                        )
                    }
                }
            }
        }
}
