package com.dalreza.framework.extensions

import android.app.Activity
import android.content.res.Resources
import android.graphics.Canvas
import android.util.DisplayMetrics
import com.dalreza.framework.RefApplication

/**
 * Display metrics
 */
val displayMetrics: DisplayMetrics
    get() = Resources.getSystem().displayMetrics

/**
 * Reads the system resources, so the size is that of the whole display rather than of any one
 * window.
 */
val displayHeight
    get() = Resources.getSystem().displayMetrics.heightPixels

val displayWidth
    get() = Resources.getSystem().displayMetrics.widthPixels

/**
 * Display density scale factor
 */
val displayDensity
    get() = Resources.getSystem().displayMetrics.density

/**
 * Status bar height
 */
val statusbarHeight
    get(): Int {
        // Looks up the framework dimension by name; getIdentifier returns 0 when it is absent.
        val resourceId = RefApplication.instance.resources.getIdentifier(
                "status_bar_height", "dimen", "android"
        )
        // A missing dimension gives a height of 0 instead of a resource lookup failure.
        return if (resourceId > 0) {
            RefApplication.instance.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

/**
 * Navigation bar height
 */
val navigationbarHeight
    get(): Int {
        // Looks up the framework dimension by name; getIdentifier returns 0 when it is absent.
        val resourceId = RefApplication.instance.resources.getIdentifier(
                "navigation_bar_height", "dimen", "android"
        )
        // A missing dimension gives 0, whether or not a navigation bar is actually shown.
        return if (resourceId > 0) {
            RefApplication.instance.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

/**
 * Calls [Canvas.scale] to scale up the canvas drawing to *dp* coordinate system from the *px* [Canvas].
 */
fun Canvas.scaleToDisplayDensity() {
    scale(displayDensity, displayDensity)
}

/**
 * Calls [Canvas.scale] to scale down the canvas drawing to *px* coordinate system from the *dp* [Canvas].
 */
fun Canvas.scaleFromDisplayDensity() {
    // Inverse of scaleToDisplayDensity; at density 2.0 this scales by 0.5.
    scale(1f / displayDensity, 1f / displayDensity)
}

/**
 * Status bar height from [Activity]
 */
val Activity.statusBarHeight: Int get() {
    // Uses the activity's resources, so no application instance is needed.
    val resourceId: Int = resources
        .getIdentifier(
            "status_bar_height", "dimen", "android"
        )

    return if (resourceId > 0) {
        resources.getDimensionPixelSize(resourceId)
    } else {
        0
    }
}

/**
 * Navigation bar height from [Activity]
 */
val Activity.navigationBarHeight: Int get() {
    // A value is returned whenever the dimension exists, even if the bar is hidden.
    val resourceId: Int = resources
        .getIdentifier(
            "navigation_bar_height", "dimen", "android"
        )

    return if (resourceId > 0) {
        resources.getDimensionPixelSize(resourceId)
    } else {
        0
    }
}
