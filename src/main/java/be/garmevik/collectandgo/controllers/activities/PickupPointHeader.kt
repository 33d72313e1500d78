/*
 * Supplies the pickup-point appointment header of the checkout review. It sets a title from
 * resources and marks the header with DeliveryMode.PickupPoint instead of home delivery.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.DeliveryMode
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListHeader
import com.dalreza.framework.extensions.getString

object PickupPointHeader : ItemBuilder<ListHeader.Builder> {
    override fun ListHeader.Builder.build() {
        title = getString(R.string.label_checkout_review_header_appointment_pickup_point)
        deliveryMode = DeliveryMode.PickupPoint
    }
}
