package be.garmevik.collectandgo.model.events

/** The article sheet must reload. */
class RefreshBottomSheet(val message: String)
