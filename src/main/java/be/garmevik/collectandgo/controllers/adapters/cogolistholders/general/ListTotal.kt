/*
 * Holds the title and total price of a list total row, built through a mutable Builder whose
 * fields default to null.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

data class ListTotal(val title: String?,
                     val totalPrice: String?) {
    class Builder {
        var title: String? = null
        var totalPrice: String? = null

        fun build() = ListTotal(totalPrice = totalPrice, title = title)
    }
}
