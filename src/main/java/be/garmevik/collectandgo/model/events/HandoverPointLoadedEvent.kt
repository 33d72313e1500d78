package be.garmevik.collectandgo.model.events

/** The details of the selected pickup point were loaded. */
class HandoverPointLoadedEvent
