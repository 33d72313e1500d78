/*
 * Collects a title and info lines through a builder lambda into an empty-search entry, then
 * appends it to the adapter's items list.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

data class EmptySearch(
    val title: String,
    val info: ArrayList<CharSequence>
){
    class Builder {
        var title: String? = null
        /**
         * Starts empty; EmptySearchView reads indices 0 to 2, so the block must add three entries.
         */
        var infoList: ArrayList<CharSequence> = arrayListOf()

        /**
         * A null title throws IllegalArgumentException.
         */
        fun build() = EmptySearch(title = title ?: throw IllegalArgumentException("Header must have stringRes"), info = infoList)
    }
}

fun CogoListAdapter.emptySearchItem(block: EmptySearch.Builder.() -> Unit) {
    itemsList += EmptySearch.Builder().apply(block).build()
}
