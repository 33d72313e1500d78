/*
 * Holds an image row's optional URL, optional height and suspend click action. A builder assembles
 * it, and bigImage appends the built item to the adapter's items list.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

data class BigImageItem(val url: String?, val height: Float?, val onClicked: suspend () -> Unit = {}) {

    class Builder {
        var url: String? = null
        var height: Float? = null
        /**
         * Private and defaulting to a no-op, so it changes only through onClicked.
         */
        private var onClicked: suspend () -> Unit = {}

        fun build(): BigImageItem = BigImageItem(url, height, onClicked)

        fun onClicked(block: suspend () -> Unit) {
            onClicked = block
        }
    }
}

inline fun CogoListAdapter.bigImage(block: BigImageItem.Builder.() -> Unit) {
    itemsList.add(BigImageItem.Builder().apply(block).build())
}
