/*
 * Row data for a basket category title; the nested builder starts with no category and upper case
 * switched on.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket

data class BasketCategoryHeader(
    val category: String?,
    val upperCase: Boolean?,
) {
    class Builder {
        var category: String? = null
        var upperCase: Boolean = true

        fun build() = BasketCategoryHeader(
            category = category,
            upperCase = upperCase
        )
    }
}
