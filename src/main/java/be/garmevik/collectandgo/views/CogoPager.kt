/*
 * A ViewPager whose paging by drag can be switched off from XML or at runtime. When swipeable is
 * false, both touch hooks return false so the pager neither intercepts nor handles drags, and
 * programmatic page changes jump without animation. Otherwise touch handling goes to ViewPager
 * unchanged.
 */
package be.garmevik.collectandgo.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import be.garmevik.collectandgo.R

class CogoPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    /**
     * Public so callers can turn dragging on or off after inflation; XML only gives the starting
     * value.
     */
    var swipeable = true
    private var consumeVerticalSwipe = false

    init {
        val attribute = context.obtainStyledAttributes(attrs, R.styleable.CogoPager)
        swipeable = attribute.getBoolean(R.styleable.CogoPager_swipeable, true)
        consumeVerticalSwipe = attribute.getBoolean(R.styleable.CogoPager_consumeVerticalSwipe, false)
        attribute.recycle()
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return when {
            // Returning false lets child views keep receiving the gesture instead of the pager
            // taking it.
            !swipeable -> false
            consumeVerticalSwipe && event.action == MotionEvent.ACTION_MOVE -> super.onInterceptTouchEvent(event)
            else -> super.onInterceptTouchEvent(event)
        }
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when {
            // Reporting the event as unhandled stops the pager from starting any drag or page
            // change.
            !swipeable -> false
            consumeVerticalSwipe && event.action == MotionEvent.ACTION_MOVE -> super.onTouchEvent(event)
            else -> super.onTouchEvent(event)
        }
    }

    override fun setCurrentItem(item: Int) {
        // Smooth scrolling follows swipeable: a locked pager jumps straight to the page, a
        // swipeable one animates.
        super.setCurrentItem(item, swipeable)
    }
}
