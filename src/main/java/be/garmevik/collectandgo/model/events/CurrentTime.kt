package be.garmevik.collectandgo.model.events

/** The reservation clock ticked. */
class CurrentTime
