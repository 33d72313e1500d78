package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

// Scroll state shared by all recipe history pagers
object RecipeHistoryVariable {
    /**
     * Set once a scroll leaves a page edge, cleared when it settles at offset 0.
     */
    var isPageChanged = false
}
