package be.garmevik.collectandgo.model.events

/** Badge count of the profile tab: unread messages plus open amendable orders. */
class OrderHistoryUpdatedEvent(val count: Int)
