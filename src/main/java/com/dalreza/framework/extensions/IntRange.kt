/*
 * Draws uniformly from the range: 3..5 gives nextInt(3) plus 3.
 */
package com.dalreza.framework.extensions

import java.util.Random

import kotlin.ranges.IntRange

fun IntRange.random() = Random().nextInt((endInclusive + 1) - start) +  start
