package be.garmevik.collectandgo.webservices.jsonfactories

import be.garmevik.collectandgo.model.espots.MarketingDescription

/** Reads the marketing texts (espots) of a page ([MarketingDescription]), which has no generated adapter, through its @Json constructor. */
class MarketingDescriptionJsonFactory : ConstructorJsonFactory(MarketingDescription::class.java)
