package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.model.assortment.FacetEntry

/*
 * list item model for the "more / less" line
 * @param lastFacetForIndex: last item to decide to add "more less" line
 * @param isMore: controls if it is displayed as "more" or "less"
 * @param onClicked: to handle the click event for more less click
 */
data class MoreLessItem(
    var lastFacetForIndex: FacetEntry,
    var isMore: Boolean = false,
    val onClicked: () -> Unit = {}
) {
    class Builder {
        var facetEntry: FacetEntry? = null
        var isMore: Boolean = false
        private var onClick: () -> Unit = {}
        /**
         * Replaces any earlier handler, so only the last block given is kept.
         */
        fun onclick(block: () -> Unit) {
            onClick = block
        }

        /**
         * Throws IllegalArgumentException when facetEntry was never set; isMore and the click
         * handler fall back to false and a no-op.
         */
        fun build() =
            MoreLessItem(
                facetEntry ?: throw IllegalArgumentException("facetEntry is required"),
                isMore,
                onClick
            )
    }
}
