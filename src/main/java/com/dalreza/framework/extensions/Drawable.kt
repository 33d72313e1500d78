package com.dalreza.framework.extensions

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Tints the wrapped drawable with the given color
 */
fun Drawable.tint(color: Int) = DrawableCompat.setTint(DrawableCompat.wrap(this), color)
