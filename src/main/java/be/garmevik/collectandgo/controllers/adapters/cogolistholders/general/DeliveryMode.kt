/*
 * Lists the delivery modes: pickup point, home delivery or None.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

enum class DeliveryMode {
    PickupPoint,
    HomeDelivery,
    None
}
