/*
 * Tells tablets from phones by the screen's smallest width in dp.
 */
package be.garmevik.collectandgo.utilities

import android.content.Context

object UIUtilities {
    /** True on screens at least 600dp wide in their smallest dimension. */
    fun isTablet(context: Context) = context.resources.configuration.smallestScreenWidthDp >= 600
}
