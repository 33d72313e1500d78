package be.garmevik.collectandgo.controllers.fragments.delivery

/**
 * Context of an address row's alert; its retry and finish buttons reach the row through it.
 */
internal class AlertActionLambda(val addressRow: PickupPointsDeliveryFragment.AddressRow)
