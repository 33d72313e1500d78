/*
 * Ends the pickup point screen's loading state by hiding the spinner and overlay without switching
 * dispatcher, so callers must already be on the main thread.
 */
package be.garmevik.collectandgo.controllers.activities

import android.view.View
import be.garmevik.collectandgo.R
import com.dalreza.framework.extensions.hide

class LocationSearchHideLoading(private val activity: PickupPointSelectionActivity) {

    suspend fun execute() {
        activity.spinner.hide()
        activity.findViewById<View>(R.id.v_overlay).hide()
    }
}
