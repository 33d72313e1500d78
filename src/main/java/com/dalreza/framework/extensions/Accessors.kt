/*
 * The file-level JvmName puts these functions in a class named Accessors, so Java code calls them
 * as static methods on it.
 */
@file:JvmName("Accessors")

package com.dalreza.framework.extensions

import android.app.Activity
import android.graphics.Typeface
import android.graphics.drawable.Drawable

// The app calls several extension properties in their getter form, on the receiver
// (R.string.x.getString(), 8.getPx()) or with it as the argument (getPx(8)); these forward to the
// properties.

fun Int.getString(): String = string

/**
 * Top-level getString(Int) and the extension Int.getString() would both compile to a static
 * getString(int) in Accessors; JvmName gives this one the Java name stringOf, while Kotlin still
 * calls it getString(id). pxOf, dpOf, fontOf and imageOf are renamed for the same reason.
 */
@JvmName("stringOf")
fun getString(id: Int): String = id.string

fun Int.getPx(): Int = px

@JvmName("pxOf")
fun getPx(value: Int): Int = value.px

fun Int.getDp(): Float = dp

@JvmName("dpOf")
fun getDp(value: Int): Float = value.dp

fun Int.getFont(): Typeface = font

@JvmName("fontOf")
fun getFont(font: Int): Typeface = font.font

fun Int.getImage(): Drawable = image

@JvmName("imageOf")
fun getImage(image: Int): Drawable = image.image

fun getDisplayHeight(): Int = displayHeight

fun getDisplayWidth(): Int = displayWidth

fun getCurrentTimeEpoch(): Long = currentTimeEpoch

fun getNavigationBarHeight(activity: Activity): Int = activity.navigationBarHeight
