package be.garmevik.collectandgo.webservices.jsonfactories

import be.garmevik.collectandgo.model.dto.CatalogEntryView

/** Reads a product of the catalog ([CatalogEntryView]), which has no generated adapter, through its @Json constructor. */
class CatalogEntryViewJsonFactory : ConstructorJsonFactory(CatalogEntryView::class.java)
