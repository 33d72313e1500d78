/*
 * Resets the pickup point screen's search results by calling its update with no arguments.
 */
package be.garmevik.collectandgo.controllers.activities

class LocationSearchDone(private val activity: PickupPointSelectionActivity) {

    suspend fun execute() {
        activity.updateSearchResults()
    }
}
