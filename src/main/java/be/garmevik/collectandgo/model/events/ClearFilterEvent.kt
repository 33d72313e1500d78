package be.garmevik.collectandgo.model.events

/** The search filters were reset. */
object ClearFilterEvent
