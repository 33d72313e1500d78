/*
 * Declares an event carrying one PhoneInputType, and data class equality compares that type.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.phone

data class EventSelectCircle(val type: PhoneInputType)
