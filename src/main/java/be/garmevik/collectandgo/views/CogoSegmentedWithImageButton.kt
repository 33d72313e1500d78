/*
 * Builds a two-segment toggle in which each segment has a title TextView, a cost TextView and a
 * PaintCodeView, drawn over a CogoSegmentBackgroundView, and keeps the start and end groups in
 * opposite selection states. It reads the same CogoSegmentedButton styleable as the plain
 * segmented button, so both share attribute indices and colour rules. firstSegmentSelected moves
 * the selection of all six child views, the background and the four text colours in one call. Taps
 * on the two segment containers go through it before the caller's block may reverse them.
 */
package be.garmevik.collectandgo.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import com.dalreza.framework.extensions.onClick
import org.jetbrains.anko.textColor

class CogoSegmentedWithImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * These are set only in init from the attributes. They are declared before init, so their
     * false defaults do not overwrite the values read there.
     */
    private var borderBlue = false
    private var backgroundTransparent = false

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CogoSegmentedButton)
        // An integer equal to 1 at index 1 enables the blue border, and index 0 is a boolean for
        // the transparent background. Missing attributes yield 0 and false.
        borderBlue = a.getInteger(1, 0) == 1
        backgroundTransparent = a.getBoolean(0, false)
        a.recycle()

        View.inflate(context, R.layout.button_segmented_image_controller, this)

        // The start group is marked selected before its colours are computed, because setTextColor
        // reads isSelected. The PaintCodeView only gets the selection state, not a text colour.
        findViewById<TextView>(R.id.tv_start_cost).isSelected = true
        findViewById<TextView>(R.id.tv_start_title).isSelected = true
        findViewById<PaintCodeView>(R.id.pcv_start).isSelected = true

        findViewById<TextView>(R.id.tv_start_title).setTextColor()
        findViewById<TextView>(R.id.tv_start_cost).setTextColor()

        findViewById<TextView>(R.id.tv_end_cost).isSelected = false
        findViewById<TextView>(R.id.tv_end_title).isSelected = false
        findViewById<PaintCodeView>(R.id.pcv_end).isSelected = false

        findViewById<TextView>(R.id.tv_end_title).setTextColor()
        findViewById<TextView>(R.id.tv_end_cost).setTextColor()

        // The background starts with the first segment highlighted, matching the start group
        // selected above.
        findViewById<CogoSegmentBackgroundView>(R.id.pcv_background).borderBlue = borderBlue
        findViewById<CogoSegmentBackgroundView>(R.id.pcv_background).backgroundTransparent = backgroundTransparent
        findViewById<CogoSegmentBackgroundView>(R.id.pcv_background).firstSegmentSelected = true
    }

    var textStart: String = ""
        set(value) {
            findViewById<TextView>(R.id.tv_start_title).text = value
            field = value
        }

    /**
     * The cost text is kept apart from the title and gets no content description of its own.
     */
    var textStartCost: String = ""
        set(value) {
            findViewById<TextView>(R.id.tv_start_cost).text = value
            field = value
        }

    var contentDescriptionStart: String = ""
        set(value) {
            // The accessibility description is set on the title TextView only, not on the cost
            // view or the container.
            findViewById<TextView>(R.id.tv_start_title).contentDescription = value
            field = value
        }

    var textEnd: String = ""
        set(value) {
            findViewById<TextView>(R.id.tv_end_title).text = value
            field = value
        }

    var textEndCost: String = ""
        set(value) {
            findViewById<TextView>(R.id.tv_end_cost).text = value
            field = value
        }

    var contentDescriptionEnd: String = ""
        set(value) {
            findViewById<TextView>(R.id.tv_end_title).contentDescription = value
            field = value
        }

    var firstSegmentSelected: Boolean
        // The selection state is kept on the child views, not on the container
        get() = findViewById<TextView>(R.id.tv_start_title).isSelected
        set(value) {
            // All three start views take value and all three end views take its negation, so
            // exactly one group reads as selected.
            findViewById<TextView>(R.id.tv_start_cost).isSelected = value
            findViewById<TextView>(R.id.tv_start_title).isSelected = value
            findViewById<PaintCodeView>(R.id.pcv_start).isSelected = value

            findViewById<TextView>(R.id.tv_end_cost).isSelected = !value
            findViewById<TextView>(R.id.tv_end_title).isSelected = !value
            findViewById<PaintCodeView>(R.id.pcv_end).isSelected = !value

            findViewById<CogoSegmentBackgroundView>(R.id.pcv_background).firstSegmentSelected = value

            findViewById<TextView>(R.id.tv_start_title).setTextColor()
            findViewById<TextView>(R.id.tv_start_cost).setTextColor()

            findViewById<TextView>(R.id.tv_end_title).setTextColor()
            findViewById<TextView>(R.id.tv_end_cost).setTextColor()

            invalidate()
        }

    fun onSegmentClicked(block: (firstSegment: Boolean, changed: Boolean) -> Boolean) {
        // Clicks are registered on the two ConstraintLayout containers rather than on the text
        // views, so a tap anywhere in a segment counts. The code treats index 0, the first list
        // entry, as the start segment.
        arrayListOf<View>(
                findViewById<ConstraintLayout>(R.id.cl_start),
                findViewById<ConstraintLayout>(R.id.cl_end)
        ).onClick { view, index ->
            val hasChanged = firstSegmentSelected != (index == 0).also {
                firstSegmentSelected = it
            }

            // You can abort the take over, check the return type
            if (!block(index == 0, hasChanged)) {
                // A refusal selects the segment other than the tapped one. Tapping an already
                // selected start and refusing therefore moves the selection to end.
                firstSegmentSelected = if (index == 0) false else true
            }
        }
    }

    private fun TextView.setTextColor() {
        // Selected text is cogo_background when the background is transparent, even with a blue
        // border. It is cogo_white with only the blue border and cogo_blue otherwise. Unselected
        // text is cogo_blue with a blue border, else cogo_white.
        textColor = if (isSelected) {
            when {
                backgroundTransparent -> PaintCode.cogo_background
                borderBlue -> PaintCode.cogo_white
                else -> PaintCode.cogo_blue
            }
        } else {
            if (borderBlue) {
                PaintCode.cogo_blue
            } else {
                PaintCode.cogo_white
            }
        }
    }
}
