/*
 * Converts minute counts to milliseconds; e.g. 2.minutes is 120000.
 */
package com.dalreza.framework.extensions

inline val Long.minutes: Long
    get() = this * 1000 * 60

inline fun Long.addMinutes(minutes: Int): Long = this + minutes * 1000L * 60
