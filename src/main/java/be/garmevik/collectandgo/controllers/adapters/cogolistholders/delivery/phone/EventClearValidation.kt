/*
 * Declares an empty event class whose instances carry no fields or behavior.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.delivery.phone

class EventClearValidation
