/*
 * Wraps RecyclerView scroll listening in a lambda and adds a smooth scroll that snaps the target
 * item to a chosen edge on both axes.
 */
package be.garmevik.collectandgo.extensions

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.onScrolled(block: (dx: Int, dy: Int) -> Unit) {
    // Each call adds another listener, and none is ever removed.
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            block(dx, dy)
        }
    })
}

fun RecyclerView.smoothSnapToPosition(position: Int, snapMode: Int = LinearSmoothScroller.SNAP_TO_START) {
    val smoothScroller = object : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference() = snapMode
        override fun getHorizontalSnapPreference() = snapMode
    }
    // Negative positions are ignored, and with no layout manager nothing scrolls.
    if (position >= 0) {
        smoothScroller.targetPosition = position
        layoutManager?.startSmoothScroll(smoothScroller)
    }
}
