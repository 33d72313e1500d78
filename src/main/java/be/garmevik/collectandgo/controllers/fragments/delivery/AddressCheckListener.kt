/*
 * Validates the fragment's current address and then either updates it or saves it as a new
 * customer address. The validation runs on GlobalScope, so it is not tied to the fragment's
 * lifecycle. On success, the fragment's update flow decides the path: an update passes the
 * validation result to updateAddressFlow, otherwise the address is added with the floor flag and
 * the activity finishes. On failure, each error marks its own field invalid, and then one general
 * error text is posted.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.InputType
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.SetFeedbackField
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ChangeTextEvent
import be.garmevik.collectandgo.webservices.HomeDeliveryController

import com.dalreza.framework.extensions.getString
import com.talvino.framework.busmodule.Bus

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AddressCheckListener(private val owner: ZipCodeListeners) : (List<String>) -> Unit {

    override fun invoke(it: List<String>) {
        GlobalScope.launch {
            HomeDeliveryController.validateAddress(
                owner.fragment.cAddress, {
                    // Inside this success lambda, `it` is the validation result, not the list
                    // passed to invoke.
                    if (owner.fragment.updateFlow) {
                        owner.fragment.updateAddressFlow(it)
                    } else {
                        // The add call runs in its own coroutine, after validation has already
                        // succeeded.
                        GlobalScope.launch {
                            HomeDeliveryController.addCustomerAddress(
                                owner.fragment.cAddress, owner.fragment.floor
                            ) {
                                // The activity closes only once addCustomerAddress calls back.
                                owner.fragment.requireActivity().finish()
                            }
                        }
                    }
                }, {
                    InputType.values().forEach { }
                    // Each error reaches the input field named by its errorType.inputType and sets
                    // that field invalid with the error's text.
                    it.forEach { error ->
                        Bus.post(
                            SetFeedbackField(
                                text = error.errorResponseText,
                                type = error.errorType.inputType,
                                isValid = false
                            )
                        )
                    }
                    // The general error message is posted after all per-field feedback events.
                    Bus.post(
                        ChangeTextEvent(
                            getString(R.string.label_home_delivery_add_address_error), true
                        )
                    )
                })
        }
    }
}
