/*
 * Describes a titled button row with a click action. A builder assembles it, and button appends
 * the built item to the adapter's items list.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

data class ButtonItem(val title: String, val onClicked: () -> Unit = {}) {

    class Builder {
        var title: String? = null
        private var onClick: () -> Unit = {}

        /**
         * A missing title makes build throw IllegalArgumentException, so every button block must
         * set title.
         */
        fun build(): ButtonItem = ButtonItem(
                title ?: throw IllegalArgumentException("Header must have a title"),
                onClick
        )

        fun onclick(block: () -> Unit) {
            onClick = block
        }
    }
}

inline fun CogoListAdapter.button(block: ButtonItem.Builder.() -> Unit) {
    itemsList.add(ButtonItem.Builder().apply(block).build())
}
