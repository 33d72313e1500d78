/*
 * Holds the text and optional styling for one list row. Builder collects the fields mutably, and
 * build copies them into an immutable item.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import android.text.SpannableStringBuilder

/**
 * When both are set, TextItemView shows spannableInfo instead of info.
 */
data class TextItem(val info: String?,
                    val spannableInfo: SpannableStringBuilder?,
                    val space: Boolean = false,
                    val changeable: Boolean = false,
                    val maxHeight: Int?,
                    val textColor: Int?,
                    val textSize: Float?) {
    class Builder {
        var info: String? = null
        var spannableInfo: SpannableStringBuilder? = null
        var space: Boolean = false
        var changeable: Boolean = false
        var maxHeight: Int? = null
        var textColor: Int? = null
        /**
         * A null style field leaves the TextView's current value unchanged.
         */
        var textSize: Float? = null

        fun build() = TextItem(info, spannableInfo, space, changeable, maxHeight, textColor, textSize)
    }
}
