/*
 * Shows the activity's spinner dialog, passing the activity itself to show.
 */
package be.garmevik.collectandgo.controllers.activities

class SwitchHandoverPointAction(private val activity: PickupPointSelectionActivity) {
    fun run() = activity.spinner.show(activity)
}
