/*
 * Gives any implementer one read-only string id, brandId, to pass on.
 */
package be.garmevik.collectandgo.controllers.activities

/** A suggestion choice that carries the brand (handover point) id it was made for. */
interface SuggestionClickHandler {
    val brandId: String
}
