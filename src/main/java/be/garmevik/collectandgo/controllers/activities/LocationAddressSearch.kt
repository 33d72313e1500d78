/*
 * Searches for places at a geocoded address's coordinates and hands the results to the pickup
 * point screen.
 */
package be.garmevik.collectandgo.controllers.activities

import android.location.Address
import be.garmevik.collectandgo.wcsUnauthenticatedService
import com.google.android.gms.maps.model.LatLng

class LocationAddressSearch(private val activity: PickupPointSelectionActivity, private val address: Address) {

    suspend fun execute() {
        val latLng = LatLng(address.latitude, address.longitude)
        // No try/catch here, so search failures propagate to whoever calls execute.
        val results = wcsUnauthenticatedService.searchPlaces(address.latitude, address.longitude)
        activity.updateSearchResults(latLng, results)
    }
}
