package com.dalreza.framework.extensions

import java.text.DecimalFormat
import kotlin.math.pow

/**
 * Double to px
 */
val Double.px: Int get() = (this * displayDensity).toInt()

/**
 * Format as text percentage
 */
fun Double.textPercent() = DecimalFormat("###.##").format(this) + "%"

/**
 * Double with format: #,#.#
 */
fun Double.withFormat(pattern: String): String = DecimalFormat(pattern).format(this)

/**
 * String with decimal digits
 */
fun Double.format(digits: Int) = String.format("%.${digits}f", this)

/**
 * Double number with precision
 */
fun Double.round(precision: Int): Double{
    // For precision 2 the multiplier is 100, so 3.14159 becomes round(314.159) / 100 = 3.14.
    val multiplier = 10.0.pow(precision.toDouble())
    // Math.round rounds halves up, so -2.5 at precision 0 gives -2.0.
    return Math.round(this * multiplier) / multiplier
}
