/*
 * Range size and less-than helpers.
 */
package be.garmevik.collectandgo.extensions

import kotlin.ranges.IntRange

val IntRange.size: Int
    get() = last - (start - 1)

fun Int.lessThan(value: Int): Boolean = this < value
