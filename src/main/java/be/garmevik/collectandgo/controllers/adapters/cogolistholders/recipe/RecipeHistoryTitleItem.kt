/*
 * Describes a recipe history title row with nullable title and info text and a suspend click
 * handler. A Builder assembles it, and by default the handler does nothing.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.recipe

data class RecipeHistoryTitleItem(val title : String?
                                  , val info : String?
                                  , val onClicked: suspend () -> Unit = {}) {
    class Builder {
        var info: String? = null
        var title: String? = null
        var onClicked: suspend () -> Unit = {}
        fun build() = RecipeHistoryTitleItem(title, info, onClicked)
        fun onClicked(block: suspend () -> Unit){
            onClicked = block
        }

    }
}
