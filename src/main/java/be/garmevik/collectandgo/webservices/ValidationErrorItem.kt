/*
 * Pairs a validation error category with the message text returned for it.
 */
package be.garmevik.collectandgo.webservices

data class ValidationErrorItem(val errorType: ValidationKeyErrors , val errorResponseText : String)
