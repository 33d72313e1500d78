/*
 * Sizes each RecyclerView item so that together the items fill the parent along the orientation,
 * and switches scrolling off in both directions. All three layout-params factories take the
 * superclass result and pass it through one sizing step, which divides the space inside the
 * padding by the item count.
 */
package be.garmevik.collectandgo.utilities

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.roundToInt

/**
 * Linear Layout Manager that spans the horizontal width of it's parent
 * or vertical height of it's parent depending on the orientation
 */
class SpanningLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        val lp: RecyclerView.LayoutParams = super.generateDefaultLayoutParams()
        return spanLayoutSize(lp)
    }

    override fun generateLayoutParams(
        c: Context,
        attrs: AttributeSet
    ): RecyclerView.LayoutParams {
        val lp: RecyclerView.LayoutParams =
            super.generateLayoutParams(c, attrs)
        return spanLayoutSize(lp)
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): RecyclerView.LayoutParams {
        val layoutParams: RecyclerView.LayoutParams =
            super.generateLayoutParams(lp)
        return spanLayoutSize(layoutParams)
    }

    /**
     * Uses itemCount at the moment the params are made; e.g. a 1000 px wide horizontal list with
     * 20 px padding on each side and 4 items gives (1000 - 40) / 4 = 240 px per item.
     */
    private fun spanLayoutSize(layoutParams: RecyclerView.LayoutParams): RecyclerView.LayoutParams {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            layoutParams.width = (getHorizontalSpace().toDouble() / itemCount).roundToInt()
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            layoutParams.height = (getVerticalSpace().toDouble() / itemCount).roundToInt()
        }
        return layoutParams
    }

    /**
     * Nothing scrolls, since the items are sized to fit the visible space.
     */
    override fun canScrollHorizontally(): Boolean {
        return false
    }

    override fun canScrollVertically(): Boolean {
        return false
    }

    private fun getHorizontalSpace(): Int {
        return width - paddingRight - paddingLeft
    }

    private fun getVerticalSpace(): Int {
        return height - paddingBottom - paddingTop
    }

}
