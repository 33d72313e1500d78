package be.garmevik.collectandgo.webservices

/** A WCS call that failed authentication, with the HTTP [errorCode] it answered. */
class WCSAuthenticationException(val errorCode: Int, message: String? = null) : Exception(message)
