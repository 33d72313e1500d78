/*
 * Two layout variants, BOTTOMSHEET and REVIEW, with no behaviour.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket

enum class TotalPriceLayout {
    BOTTOMSHEET, REVIEW
}
