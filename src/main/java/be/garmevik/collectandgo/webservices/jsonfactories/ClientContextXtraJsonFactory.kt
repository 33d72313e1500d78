package be.garmevik.collectandgo.webservices.jsonfactories

import be.garmevik.collectandgo.webservices.ClientContextXtra

/** Writes the client of the middleware's validation bodies ([ClientContextXtra]), which has no generated adapter, through its @Json constructor. */
class ClientContextXtraJsonFactory : ConstructorJsonFactory(ClientContextXtra::class.java)
