/*
 * Holds an optional styled span and header string for a page header row, built through a mutable
 * Builder.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import android.text.SpannableStringBuilder

data class SpannedPageHeader(val span: SpannableStringBuilder?,
                             val header: String?) {
    class Builder {
        var span: SpannableStringBuilder? = null
        var header: String? = null

        /**
         * Any field left unset stays null.
         */
        fun build(): SpannedPageHeader {
            return SpannedPageHeader(
                    span = span,
                    header = header
            )
        }
    }
}
