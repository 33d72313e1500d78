/*
 * Immutable row data for a reservation's amend and annul buttons, holding the annul visibility
 * flag and two suspend callbacks; the nested Builder collects these values and build() copies them
 * into a new instance.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.orders

data class ReservationButtonsHolder(
    val showAnnul: Boolean = true,
    val onAmendClicked: suspend () -> Unit = {},
    val onAnnulClicked: suspend () -> Unit = {}
) {
    class Builder {
        var showAnnul: Boolean = true
        /**
         * Callers set this only through onAmendClicked(block), and it stays a no-op if never set.
         */
        private var onAmendClicked: suspend () -> Unit = {}
        private var onAnnulClicked: suspend () -> Unit = {}

        fun build(): ReservationButtonsHolder {
            return ReservationButtonsHolder(showAnnul, onAmendClicked, onAnnulClicked)
        }

        fun onAmendClicked(block : suspend () -> Unit){
            onAmendClicked = block
        }

        fun onAnnulClicked(block : suspend () -> Unit){
            onAnnulClicked = block
        }
    }
}
