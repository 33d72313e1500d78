/*
 * A ConstraintLayout that inflates three buttons over a CogoTripleSegmentedBackgroundView, which
 * does all the segment drawing. A tap on a button stores the matching Segment in the background
 * view, redraws it and then calls onSelectBlock. setOptions and setState write straight into the
 * background view, and setState never fires the callback. Labels live only in the background
 * view's map; accessibility text lives only on the buttons.
 */
package be.garmevik.collectandgo.views

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

import androidx.constraintlayout.widget.ConstraintLayout

import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.views.CogoTripleSegmentedButton.Segment.END
import be.garmevik.collectandgo.views.CogoTripleSegmentedButton.Segment.MIDDLE
import be.garmevik.collectandgo.views.CogoTripleSegmentedButton.Segment.START

import com.dalreza.framework.extensions.onClick

import kotlinx.android.synthetic.main.button_triple_segmented_controller.view.*

import org.jetbrains.anko.backgroundColor

class CogoTripleSegmentedButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // The inflate must run first, because the synthetic view references used below look up
        // children of the inflated layout.
        inflate(context, R.layout.button_triple_segmented_controller, this)
        backgroundColor = PaintCode.cogo_white
        listOf(
            findViewById<Button>(R.id.cl_start),
            findViewById<Button>(R.id.btn_middle),
            findViewById<Button>(R.id.cl_end)
        ).onClick { _, selectedIndex ->
            val segment = when (selectedIndex) {
                0 -> START
                1 -> MIDDLE
                2 -> END
                else -> throw IllegalArgumentException("controller only holds three segments")
            }
            v_triple_segment_background.selectedSegment = segment
            v_triple_segment_background.invalidate()

            // The callback runs after the redraw request and receives the value just stored. It is
            // the empty default until onSelect or the property assigns a listener.
            onSelectBlock(v_triple_segment_background.selectedSegment)
        }
    }

    fun setOptions(start: String, middle: String, end: String) {
        v_triple_segment_background.options[START] = start
        v_triple_segment_background.options[MIDDLE] = middle
        v_triple_segment_background.options[END] = end
        v_triple_segment_background.invalidate()
    }

    fun setAccessibility(start: String, middle: String, end: String) {
        cl_start.contentDescription = start
        btn_middle.contentDescription = middle
        cl_end.contentDescription = end
    }

    /**
     * This changes the selection from code without calling onSelectBlock, so a listener is not
     * told about it.
     */
    fun setState(selected: Segment) {
        v_triple_segment_background.selectedSegment = selected
        v_triple_segment_background.invalidate()
        invalidate()
    }

    var onSelectBlock: (Segment) -> Unit = {}

    enum class Segment {
        START, MIDDLE, END
    }
}
