/*
 * Describes the message row shown when a list is empty; its nested builder supplies defaults and
 * checks for a title.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

data class ListEmptyMessage(val title: String,
                              val textSize: Float,
                              val accessibility: String?
) {

    class Builder {
        private val accessibility: String? = null
        var title: String? = null
        var textSize: Float = 22f

        /**
         * Throws IllegalArgumentException when title was never set; textSize stays 22f unless the
         * caller changes it.
         */
        fun build() = ListEmptyMessage(title?: throw IllegalArgumentException("Header must have stringRes"), textSize, accessibility)
    }
}
