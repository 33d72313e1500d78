package com.dalreza.framework.extensions

import java.text.DecimalFormat
import kotlin.math.pow

/**
 * Float to px
 */
val Float.px: Int get() = (this * displayDensity).toInt()

/**
 * Format as text percentage
 */
fun Float.textPercent() = DecimalFormat("###.##").format(this) + "%"

/**
 * Float with format
 */
fun Float.withFormat(pattern: String): String = DecimalFormat(pattern).format(this)

/**
 * String with decimal digits
 */
fun Float.format(digits: Int) = String.format("%.${digits}f", this)

/**
 * Rounds a float to the given number of decimal places
 */
fun Float.round(precision: Int): Float{
    // For precision 1 the multiplier is 10, so 2.46f becomes round(24.6) / 10 = 2.5.
    val multiplier = 10.0.pow(precision.toDouble())
    return (Math.round(this * multiplier) / multiplier).toFloat()
}
