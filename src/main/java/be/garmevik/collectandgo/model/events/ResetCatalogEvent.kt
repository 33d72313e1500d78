package be.garmevik.collectandgo.model.events

/** The catalog must be loaded again. */
class ResetCatalogEvent
