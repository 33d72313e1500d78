/*
 * Stores the loaded pickup points on the activity, hides the spinner and swaps in the fragment
 * that matches the session's delivery mode.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.controllers.fragments.PickupPointsListFragment
import be.garmevik.collectandgo.controllers.fragments.delivery.PickupPointsDeliveryFragment
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.model.pickuppoints.PickupPoint

fun PickupPointSelectionActivity.showPickupPoints(results: List<PickupPoint>?) {
    pickupPoints = results
    spinner.hide()
    // Home delivery gets the delivery fragment unless a collection point list is required. Every
    // other case gets the list fragment, which receives the current fallback flag.
    if (session.isHomeDelivery && !isCollectionPointListRequired) {
        replaceFragment(PickupPointsDeliveryFragment())
    } else {
        replaceFragment(PickupPointsListFragment(isFallBack))
    }
}
