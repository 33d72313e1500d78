/*
 * Loads the default pickup points: the spinner is shown on the main thread, places are fetched and
 * saved to the pickup point store, then the result is handed back on the main thread.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.webservices.PlacesController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PickupPointSelectionActivityLoadAllPickupPoints(private val activity: PickupPointSelectionActivity) {

    internal suspend fun load() {
        //Step 1
        withContext(Dispatchers.Main) { activity.showSpinner() }

        //Step 2
        val places = try {
            PlacesController.searchPlacesDefault(FallBackCallback(activity)).also { database { pickUpPointDao.write(it) } }
        } catch (e: Exception) {
            e.logException()
            // A failed fetch or save gives null, which showPickupPoints still receives.
            null
        }

        //Step 3
        withContext(Dispatchers.Main) { activity.showPickupPoints(places) }
    }

}
