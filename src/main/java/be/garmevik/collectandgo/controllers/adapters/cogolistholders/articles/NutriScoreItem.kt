/*
 * Row data for a nutri-score entry, holding a nullable value and a click callback that defaults to
 * a no-op.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

data class NutriScoreItem(
    val value: String?,
    val onClicked: () -> Unit = {}
) {
    class Builder {
        var value: String? = null
        /**
         * Set only through onClicked { }, and the last block passed wins.
         */
        private var onClicked: () -> Unit = {}

        fun onClicked(block: () -> Unit) {
            this.onClicked = block
        }

        fun build(): NutriScoreItem {
            return NutriScoreItem(value, onClicked)
        }
    }
}
