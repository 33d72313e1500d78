/*
 * Gives Java callers this name for the onSelect function's holder class.
 */
@file:JvmName("CogoTripleSegmentedButtonKt")

package be.garmevik.collectandgo.views

fun CogoTripleSegmentedButton.onSelect(block: (CogoTripleSegmentedButton.Segment) -> Unit) {
    onSelectBlock = block
}
