/*
 * Geocodes a free-text location and, on the main dispatcher, passes the first match to
 * LocationAddressSearch or, after any exception, runs LocationSearchDone; the loading indicator is
 * hidden afterwards either way.
 */
package be.garmevik.collectandgo.controllers.activities

import android.location.Address
import android.location.Geocoder
import be.garmevik.collectandgo.model.logException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchLocationTask(private val activity: PickupPointSelectionActivity, private val location: String) {
    suspend fun CoroutineScope.searchLocation() {
        try {
            // Results are limited to a fixed latitude/longitude bounding box
            val address = Geocoder(activity).getFromLocationName(location, 1, 49.445407, 2.515965, 51.526795, 6.539482).first()
            withContext(Dispatchers.Main) {
                LocationAddressSearch(activity, address).execute()
            }
        }
        catch (e : Exception) {
            e.logException()
            withContext(Dispatchers.Main) {
                LocationSearchDone(activity).execute()
            }
        }
        withContext(Dispatchers.Main) {
            LocationSearchHideLoading(activity).execute()
        }
    }
}
