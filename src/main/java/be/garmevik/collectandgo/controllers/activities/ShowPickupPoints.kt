package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.controllers.fragments.PickupPointsListFragment
import be.garmevik.collectandgo.controllers.fragments.delivery.PickupPointsDeliveryFragment
import be.garmevik.collectandgo.session
import kotlin.jvm.internal.Ref

fun PickupPointSelectionActivity.showPickupPoints(results: Ref.ObjectRef<*>) {
    // Unchecked cast; a result that is not a list of OmniStore fails here.
    pickupPoints = (results.element as List<OmniStore>)
    spinner.hide()
    // Home delivery uses its own fragment unless the collection point list is required.
    if (session.isHomeDelivery && !isCollectionPointListRequired) {
        replaceFragment(PickupPointsDeliveryFragment())
    } else {
        replaceFragment(PickupPointsListFragment(isFallBack))
    }
}
