/*
 * Stores the entered address on the fragment as a CustomerAddress, with country fixed to "BE" and
 * null parts as empty strings. When the fragment judges it valid, it asks HomeDeliveryController
 * to look up the street, with replies going to listeners bound to the fragment.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import android.view.View

import be.garmevik.collectandgo.webservices.CustomerAddress
import be.garmevik.collectandgo.webservices.HomeDeliveryController

import kotlinx.coroutines.CoroutineScope

internal class AddZipCodeFragmentLoadListeners(
    private val fragment: AddZipCodeFragment
) {
    suspend operator fun invoke(scope: CoroutineScope, view: View) {
        fragment.cAddress = CustomerAddress("BE", fragment.locationName ?: "", fragment.streetName ?: "", fragment.houseNumber ?: "", fragment.boxNumber ?: "", fragment.zipCode ?: "")
        if (fragment.isAddressValid()) {
            // Each listener wraps its own ZipCodeListeners instance for the same fragment.
            HomeDeliveryController.searchStreet(
                fragment.streetName!!,
                fragment.zipCode!!,
                fragment.locationName!!,
                AddressCheckListener(ZipCodeListeners(fragment)),
                StreetErrorListener(ZipCodeListeners(fragment)))
        }
    }
}
