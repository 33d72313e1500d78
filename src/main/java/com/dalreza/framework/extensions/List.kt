/*
 * Index-range helpers for lists. Each range function first checks the range against the list size,
 * then rebuilds or splits the elements with filterIndexed, keeping the positions before
 * range.start and after range.last. The mutating versions clear the receiver and refill it, so the
 * list object stays the same while its contents change.
 */
package com.dalreza.framework.extensions

import kotlin.ranges.IntRange

/**
 * Replace elements between indices with no element
 */
fun <T> MutableList<T>.removeRange(range: IntRange) {
    if (range.start >= this.size) throw IndexOutOfBoundsException("fromIndex ${range.start} >= size ${this.size}")
    if (range.last > this.size) throw IndexOutOfBoundsException("toIndex ${range.last} > size ${this.size}")
    if (range.start > range.last) throw IndexOutOfBoundsException("fromIndex ${range.start} > toIndex ${range.last}")

    // Keeps only the indices outside the inclusive range; e.g. [a,b,c,d] with 1..2 becomes [a,d].
    val first = this.filterIndexed { index, _ -> index < range.start || index > range.last }
    this.clear()
    this.addAll(first)
}

/**
 * Passes head, the range's own elements and tail to result in that order, and leaves the receiver
 * unchanged.
 */
fun <T> List<T>.splitRange(range: IntRange, result : (List<T>, List<T>, List<T>) -> Unit) {
    if (range.start >= this.size) throw IndexOutOfBoundsException("fromIndex ${range.start} >= size ${this.size}")
    if (range.last > this.size) throw IndexOutOfBoundsException("toIndex ${range.last} > size ${this.size}")
    if (range.start > range.last) throw IndexOutOfBoundsException("fromIndex ${range.start} > toIndex ${range.last}")

    val head = this.filterIndexed { index, _ -> index < range.start }
    val tail = this.filterIndexed { index, _ -> index > range.last }
    val snippet = this.filterIndexed { index, _ -> range.contains(index) }

    result.invoke(head, snippet, tail)
}

/**
 * Replace elements between indices with new list
 */
fun <T> MutableList<T>.replaceRange(range: IntRange, block: MutableList<T>.() -> Unit) {
    if (range.start >= this.size) throw IndexOutOfBoundsException("fromIndex ${range.start} >= size ${this.size}")
    if (range.last > this.size) throw IndexOutOfBoundsException("toIndex ${range.last} > size ${this.size}")
    if (range.start > range.last) throw IndexOutOfBoundsException("fromIndex ${range.start} > toIndex ${range.last}")

    val front = this.filterIndexed { index, _ -> index < range.start }
    val back = this.filterIndexed { index, _ -> index > range.last }

    this.clear()

    this.addAll(front)

    // block runs on this list while it holds only front, so whatever it adds lands between front
    // and back.
    this.block()

    this.addAll(back)
}

/**
 * Replace elements between indices with new list
 */
fun <T> MutableList<T>.replaceRange(range: IntRange, list: List<T>) {
    if (range.start >= this.size) throw IndexOutOfBoundsException("fromIndex ${range.start} >= size ${this.size}")
    if (range.last > this.size) throw IndexOutOfBoundsException("toIndex ${range.last} > size ${this.size}")
    if (range.start > range.last) throw IndexOutOfBoundsException("fromIndex ${range.start} > toIndex ${range.last}")

    val first = this.filterIndexed { index, _ -> index < range.start || index > range.last }
    this.clear()
    this.addAll(first)
    // After removal, index range.start is where the first kept tail element sits, so the new list
    // goes there; e.g. [a,b,c,d] with 1..2 and [x] gives [a,x,d].
    this.addAll(range.start, list)
}

/**
 * Splits into the elements before and after [position]; the element at [position] belongs to neither
 */
fun <T> List<T>.splitAt(position: Int, result : (List<T>, List<T>) -> Unit) {
    if (position >= this.size) throw IndexOutOfBoundsException("position $position >= size ${this.size}")

    // e.g. [a,b,c] split at 1 gives head [a] and tail [c].
    val head = this.filterIndexed { index, _ -> index < position }
    val tail = this.filterIndexed { index, _ -> index > position }

    result.invoke(head, tail)
}

/**
 * Gives -1 for an empty map.
 */
val <K, V> Map<K, V>.lastIndex: Int
    get() = size - 1
