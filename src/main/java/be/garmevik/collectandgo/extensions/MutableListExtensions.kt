/*
 * Splits a list by index into new lists around a range or a position and passes them to a
 * callback. The receiver is left unchanged.
 */
package be.garmevik.collectandgo.extensions

import kotlin.ranges.IntRange

fun <T> MutableList<T>.splitRange(range: IntRange, result: (List<T>, List<T>, List<T>) -> Unit) {
    if (range.first >= size) throw IndexOutOfBoundsException("fromIndex ${range.first} >= size $size")
    if (range.last > size) throw IndexOutOfBoundsException("toIndex ${range.last} > size $size")
    if (range.first > range.last) throw IndexOutOfBoundsException("fromIndex ${range.first} > toIndex ${range.last}")

    // The range includes both ends. For 5 items and 1..3, the callback gets item 0, then items 1
    // to 3, then item 4.
    result(filterIndexed { index, _ -> index < range.first }, filterIndexed { index, _ -> range.contains(index) }, filterIndexed { index, _ -> index > range.last })
}

fun <T> MutableList<T>.splitAt(position: Int, result: (List<T>, List<T>) -> Unit) {
    if (position >= size) throw IndexOutOfBoundsException("position $position >= size $size")

    // The item at position goes into neither list.
    result(filterIndexed { index, _ -> index < position }, filterIndexed { index, _ -> index > position })
}

val <K, V> Map<K, V>.lastIndex: Int
    get() = size - 1
