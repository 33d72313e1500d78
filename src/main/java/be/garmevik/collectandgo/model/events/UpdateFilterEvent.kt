package be.garmevik.collectandgo.model.events

import be.garmevik.collectandgo.model.assortment.FacetView

/** New [filters] to offer in the filter sheet. */
class UpdateFilterEvent(val filters: List<FacetView>?)
