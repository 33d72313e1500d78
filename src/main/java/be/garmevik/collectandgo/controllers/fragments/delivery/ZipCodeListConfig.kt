/*
 * Builds the add-zip-code screen as a list: a spacer, a text item and a zip code input field. The
 * class is a function on CogoListAdapter, so invoking it fills the adapter. Each handler on the
 * field calls HomeDeliveryController.searchCity on a GlobalScope coroutine, so its result arrives
 * after invoke has returned. The fragment's zipCode, locationName and zipCodeShow hold the shared
 * state. A successful lookup sets them, then calls onsubmit. A failed lookup shows a toast or
 * posts bus events.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.InputType
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.SetFeedbackField
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.inputField
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ChangeTextEvent
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.space
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.text
import be.garmevik.collectandgo.extensions.showToast
import be.garmevik.collectandgo.webservices.HomeDeliveryController
import com.dalreza.framework.extensions.getString
import com.talvino.framework.busmodule.Bus
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ZipCodeListConfig(private val fragment: AddZipCodeFragment) : (CogoListAdapter) -> Unit {

    override fun invoke(adapter: CogoListAdapter) {
        adapter.space(AddZipCodeFragmentSpaceItemBuilder)
        adapter.text(AddZipCodeFragmentTextItemBuilder)
        adapter.inputField {
            title = getString(R.string.label_home_delivery_add_address_zipcode)
            // Shows the formatted "zip (city)" value once one has been built, and otherwise falls
            // back to the hint.
            text = fragment.zipCodeShow ?: fragment.zipCodeHint
            type = InputType.ZipCode
            // Resolve the city name for a zip code that is already known
            fragment.zipCode?.let { zip ->
                GlobalScope.launch {
                    // This runs on every invoke while zipCode is set. On success the display text
                    // joins the zip code with the first result's name, so zip 1000 and name X give
                    // "1000 (X)".
                    HomeDeliveryController.searchCity(
                        zip,
                        isvalid = {
                            fragment.locationName = it.firstOrNull()?.name
                            fragment.zipCodeShow =
                                fragment.zipCode + " (" + fragment.locationName + ")"
                            fragment.onsubmit()
                        }, isNotValid = {
                            fragment.activity?.let { a -> a.showToast(it) }
                        }
                    )
                }
            }
            onSubmitted {
                GlobalScope.launch {
                    // A submit overwrites zipCode with the first result's postcode, so the stored
                    // value comes from the service rather than the typed text. On failure, two bus
                    // events mark the zip code field as invalid.
                    HomeDeliveryController.searchCity(
                        it,
                        isvalid = { response ->

                            fragment.locationName = response.firstOrNull()?.name
                            fragment.zipCode = response.firstOrNull()?.postcode
                            fragment.zipCodeShow = fragment.zipCode + " (" + fragment.locationName + ")"
                            fragment.onsubmit()
                        }, isNotValid = {
                            Bus.post(SetFeedbackField(null, InputType.ZipCode, false))
                            Bus.post(ChangeTextEvent(null, true))
                        })
                }
            }
            onAutoCompleted { search: String, type ->
                fragment.zipCode = search
                // Suggestions are cleared before the new lookup starts, so old entries are not
                // shown while it runs.
                fragment.clearSuggestions()
                // Only zip code input triggers a lookup. Any other type just stores the search
                // text and clears the suggestions.
                if (type == InputType.ZipCode) {
                    GlobalScope.launch {
                        HomeDeliveryController.searchCity(search, {
                            fragment.loadSuggestions(
                                it,
                                search
                            )
                        }, { fragment.activity?.showToast(it) })
                    }
                }
            }
        }
    }
}
