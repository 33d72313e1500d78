package be.garmevik.collectandgo.webservices.jsonfactories

import be.garmevik.collectandgo.webservices.City

/** Reads a place of the city completion ([City]), which has no generated adapter, through its @Json constructor. */
class CityJsonFactory : ConstructorJsonFactory(City::class.java)
