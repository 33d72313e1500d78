package be.garmevik.collectandgo.model.events

/** A time slot was chosen. */
object HandoverWindowSelectedEvent
