/*
 * Looks up places around the given position and passes them to the pickup point screen. Any
 * exception from the search or the update is logged, and the screen falls back to its default
 * results. The spinner and overlay are hidden afterwards on the main thread.
 */
package be.garmevik.collectandgo.controllers.activities

import android.view.View
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.wcsUnauthenticatedService
import com.google.android.gms.maps.model.LatLng
import com.dalreza.framework.extensions.hide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CurrentLocationSearch(private val activity: PickupPointSelectionActivity, private val position: LatLng) {
    suspend fun execute() {
        try {
            withContext(Dispatchers.Main) {
                val results = wcsUnauthenticatedService.searchPlaces(position.latitude, position.longitude)
                activity.updateSearchResults(position, results, true)
            }
        } catch (e: Exception) {
            // On failure, reset the results to their defaults
            e.logException()
            activity.updateSearchResults()
        }

        // This comes after the try/catch, so the loading state ends on both the success and the
        // fallback path.
        withContext(Dispatchers.Main) {
            activity.spinner.hide()
            activity.findViewById<View>(R.id.v_overlay).hide()
        }
    }
}
