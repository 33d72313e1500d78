/*
 * Turns Int resource ids and pixel values into screen units, strings, fonts, drawables and
 * translucent colors, all resolved through the application instance's resources.
 */
package com.dalreza.framework.extensions

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build

import androidx.core.content.res.ResourcesCompat

import com.dalreza.framework.R
import com.dalreza.framework.RefApplication
import com.dalreza.framework.utility.LanguageUtility

import org.jetbrains.anko.withAlpha

/**
 * With displayDensity 2, 10.dp is 5f and 10.px is 20; px truncates through toInt.
 */
val Int.dp: Float get() = this / displayDensity
val Int.px: Int get() = (this * displayDensity).toInt()

/**
 * Language is forced on every read; showKeys, checked first, returns the resource entry name, and
 * showLoremIpsum then returns placeholder text.
 */
val Int.string: String get() {
    LanguageUtility.forceLanguage()
    return if(LanguageUtility.showKeys) RefApplication.instance.resources.getResourceEntryName(this)
    else if(LanguageUtility.showLoremIpsum) RefApplication.instance.getString(R.string.debug_loremipsum)
    else RefApplication.instance.resources.getString(this)
}

val Int.font: Typeface get() = ResourcesCompat.getFont(RefApplication.instance, this) ?: Typeface.DEFAULT
val Int.image: Drawable get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    RefApplication.instance.getDrawable(this)
} else {
    @Suppress("deprecation")
    RefApplication.instance.resources.getDrawable(this)
}
/**
 * Replaces the color's alpha with 75 out of 255.
 */
val Int.lucid: Int get() = withAlpha(75)

// Takes an Android resource id and converts it's value to an Android string format
// (changes %@ to %s) so string.format can be used.
fun Int.toAndroidForm() = string.replace("%@", "%s")
