/*
 * Holds a single global mutable flag, isPageChanged, that starts as false.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

object RecipeVariable {
    var isPageChanged = false
}
