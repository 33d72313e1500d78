/*
 * A ListView that, after setExpanded(true), measures itself at the full height of its content
 * instead of scrolling, so an outer scrolling view does the scrolling.
 */
package be.garmevik.toolkit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that, once expanded, measures all its rows so it can sit inside another scrolling view.
 */
public class ExpandableHeightListView extends ListView {
    boolean expanded = false;

    public ExpandableHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The new value takes effect at the next measure pass; this setter does not request one
     * itself.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // An AT_MOST spec with a very large bound lets ListView measure every row. The top two
            // bits of a measure spec hold the mode, so Integer.MAX_VALUE >> 2 is the largest size
            // that fits.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            // Storing the measured height in the layout params keeps the full height on later
            // layouts.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
