/*
 * Holds one handover-point history row (a display name, a branch id and a click action), built
 * through Builder, where unset values stay null or a no-op.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.handoverpoint

data class HopHistoryItem(val name: String?, val branchId: String?, val onClicked: () -> Unit) {
    class Builder {
        var name: String?
        var branchId: String?

        private var onClicked: () -> Unit = {}

        init {
            this.name = null
            this.branchId = null
        }

        fun build() = HopHistoryItem(name, branchId, onClicked)

        fun onClicked(block: () -> Unit) {
            onClicked = block
        }
    }
}
