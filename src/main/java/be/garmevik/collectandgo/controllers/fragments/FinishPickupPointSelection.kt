package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.controllers.activities.PickupPointSelectionActivity
import be.garmevik.collectandgo.currentCogoActivity

/**
 * Finishes the pickup point selection activity if it is the current activity.
 */
internal fun finishPickupPointSelection() {
    val activity = currentCogoActivity
    // Does nothing unless the current activity is the pickup point selection screen.
    if (activity is PickupPointSelectionActivity) {
        activity.finish()
    }
}
