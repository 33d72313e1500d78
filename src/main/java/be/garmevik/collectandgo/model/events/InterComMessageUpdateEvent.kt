package be.garmevik.collectandgo.model.events

/** Whether Intercom has unread conversations. */
class InterComMessageUpdateEvent(val hasMessages: Boolean)
