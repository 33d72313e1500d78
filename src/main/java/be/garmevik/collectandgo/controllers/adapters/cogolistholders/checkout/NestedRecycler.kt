/*
 * Describes one list row that hosts its own RecyclerView, assembled through a Builder inside a DSL
 * block. The stored block later receives the inner CogoListAdapter to add that list's rows, and a
 * null color or margin leaves the row's defaults unchanged.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

data class NestedRecycler(
    val color: Int?,
    val margin: Int?,
    val layoutManager: RecyclerView.LayoutManager,
    val isNestedScrollingEnabled: Boolean,
    val block: (CogoListAdapter) -> Unit
) {
    class Builder {
        var color: Int? = null
        var margin: Int? = null
        var layoutManager: RecyclerView.LayoutManager? = null
        var isNestedScrollingEnabled = false
        var rvBlock: (CogoListAdapter) -> Unit = {}

        fun nestedList(block: (CogoListAdapter) -> Unit) {
            rvBlock = block
        }

        fun build(): NestedRecycler {
            val color = color
            val margin = margin
            // Without a LayoutManager, build throws IllegalArgumentException; nested scrolling
            // defaults to false and the block to a no-op.
            val layoutManager = layoutManager
                ?: throw IllegalArgumentException("a NestedRecycler needs a LayoutManager")
            return NestedRecycler(
                color = color,
                margin = margin,
                layoutManager = layoutManager,
                isNestedScrollingEnabled = isNestedScrollingEnabled,
                block = this.rvBlock
            )
        }
    }
}
