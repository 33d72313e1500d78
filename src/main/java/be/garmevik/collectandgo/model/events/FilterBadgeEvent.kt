package be.garmevik.collectandgo.model.events

/** Badge text of the filter button; null hides it. */
class FilterBadgeEvent(val text: String?)
