package be.garmevik.collectandgo.model.exceptions

import be.garmevik.collectandgo.model.errors.CogoApiError

import java.io.IOException

/** Thrown whenever the service (webapi) returned an error object */
class CogoApiErrorException(val error: CogoApiError) : IOException(error.errorMessage)
