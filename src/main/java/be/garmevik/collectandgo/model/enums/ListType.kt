/*
 * Enumerates the four list kinds that list-related code can switch on.
 */
package be.garmevik.collectandgo.model.enums

enum class ListType {
    TOP250,
    CUSTOMER,
    MERCHANDISER,
    LASTORDER
}
