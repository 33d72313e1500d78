/*
 * Builds a titled empty-list entry through a builder lambda, then appends it to the adapter's
 * items list.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

data class EmptyList(val title: String ){
    class Builder {
        var title: String? = null

        /**
         * A title left null makes build throw IllegalArgumentException, so the block must set it.
         */
        fun build() = EmptyList(title = title ?: throw IllegalArgumentException("Header must have stringRes"))
    }
}

fun CogoListAdapter.emptyListItem(block: EmptyList.Builder.() -> Unit) {
    itemsList += EmptyList.Builder().apply(block).build()
}
