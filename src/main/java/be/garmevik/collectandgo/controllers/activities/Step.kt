/*
 * Names four stages, ordered from PROMOTIONS through CONFIRMATION.
 */
package be.garmevik.collectandgo.controllers.activities

enum class Step {
    PROMOTIONS,
    FAVOURITES,
    REVIEW,
    CONFIRMATION
}
