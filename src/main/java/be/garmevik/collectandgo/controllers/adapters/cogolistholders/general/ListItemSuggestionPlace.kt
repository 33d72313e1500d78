/*
 * Carries one place suggestion, the search word it matched and a click action, built through a DSL
 * block.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.model.Prediction

data class ListItemSuggestionPlace(
        val suggestion: Prediction?,
        val searchWord: String?,
        val onClicked: () -> Unit = {}
) {

    class Builder() {

        var suggestion: Prediction? = null
        var searchWord: String? = null
        /**
         * Private, so a block can set the action only by calling onClicked { }.
         */
        private var onClicked: () -> Unit = {}
        fun onClicked(block: () -> Unit) {
            this.onClicked = block
        }

        fun build() = ListItemSuggestionPlace(
                suggestion, searchWord, onClicked
        )
    }
}
