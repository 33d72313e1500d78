/*
 * Holds the data for a list header with a title and a sorting button. A nested builder fills
 * defaults of 22f text size and the relevance sorting label when the caller leaves them unset.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.model.assortment.Sorting
import com.dalreza.framework.extensions.getString

data class HeaderWithSorting(
    val title: String,
    val textSize: Float,
    var sortingString: String,
    val onSortingClicked: () -> Unit = {}
) {
    class Builder {
        var title: String? = null
        var textSize: Float = 22.0f
        /**
         * The default label is looked up once, when each Builder is constructed.
         */
        var sorting: String = getString(Sorting.Relevance.stringRes)

        private var onSortingClicked: () -> Unit = {}

        fun onSortingClicked(block: () -> Unit) {
            onSortingClicked = block
        }

        fun build(): HeaderWithSorting {
            // Only title is required; build throws IllegalArgumentException if it was never set.
            val title = title ?: throw IllegalArgumentException("Header must have stringRes")

            return HeaderWithSorting(title, textSize, sorting, onSortingClicked)
        }
    }
}
