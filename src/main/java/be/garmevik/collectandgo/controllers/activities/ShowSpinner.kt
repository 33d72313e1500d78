/*
 * Hides the spinner first, then shows it again for this activity.
 */
package be.garmevik.collectandgo.controllers.activities

fun PickupPointSelectionActivity.showSpinner() {
    spinner.hide()
    spinner.show(this)
}
