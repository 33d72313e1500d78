/*
 * Builds a two-segment toggle from an inflated layout holding a start and an end Button over a
 * CogoSegmentBackgroundView, and keeps the two buttons in opposite selection states. Two styled
 * attributes fix the colour scheme once, at construction. firstSegmentSelected is the one place
 * where the buttons, the background view and the text colours change together. onSegmentClicked
 * selects the tapped segment first, then lets the caller's block keep or undo that choice.
 */
package be.garmevik.collectandgo.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import com.dalreza.framework.extensions.onClick
import org.jetbrains.anko.textColor

class CogoSegmentedButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * These are declared above init, so their false initialisers run before init overwrites them
     * from the attributes.
     */
    private var borderBlue = false
    private var backgroundTransparent = false

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CogoSegmentedButton)
        // Only an integer value of exactly 1 at attribute index 1 turns the blue border on. Index
        // 0 is read as a boolean for the transparent background, and missing attributes fall back
        // to 0 and false.
        borderBlue = a.getInteger(1, 0) == 1
        backgroundTransparent = a.getBoolean(0, false)
        a.recycle()

        View.inflate(context, R.layout.button_segmented_controller, this)

        findViewById<Button>(R.id.cl_start).isSelected = true
        findViewById<Button>(R.id.cl_end).isSelected = false

        // Colours are applied only after isSelected is set, because setTextColor picks the colour
        // from the selection state.
        findViewById<Button>(R.id.cl_start).setTextColor()
        findViewById<Button>(R.id.cl_end).setTextColor()

        findViewById<CogoSegmentBackgroundView>(R.id.pcv_background).borderBlue = borderBlue
        findViewById<CogoSegmentBackgroundView>(R.id.pcv_background).backgroundTransparent = backgroundTransparent
        findViewById<CogoSegmentBackgroundView>(R.id.pcv_background).firstSegmentSelected = true
    }

    /**
     * The getter returns the stored string, not the button's current text.
     */
    var textStart: String = ""
        set(value) {
            findViewById<Button>(R.id.cl_start).text = value
            field = value
        }

    var contentDescriptionStart: String = ""
        set(value) {
            findViewById<Button>(R.id.cl_start).contentDescription = value
            field = value
        }

    var textEnd: String = ""
        set(value) {
            findViewById<Button>(R.id.cl_end).text = value
            field = value
        }

    var contentDescriptionEnd: String = ""
        set(value) {
            findViewById<Button>(R.id.cl_end).contentDescription = value
            field = value
        }

    /**
     * There is no backing field: reading asks the start button, so the buttons are the only record
     * of the selection.
     */
    var firstSegmentSelected: Boolean
        get() = findViewById<Button>(R.id.cl_start).isSelected
        set(value) {
            findViewById<Button>(R.id.cl_start).isSelected = value
            findViewById<Button>(R.id.cl_end).isSelected = !value

            findViewById<CogoSegmentBackgroundView>(R.id.pcv_background).firstSegmentSelected = value

            findViewById<Button>(R.id.cl_start).setTextColor()
            findViewById<Button>(R.id.cl_end).setTextColor()

            invalidate()
        }

    fun onSegmentClicked(block: (firstSegment: Boolean, changed: Boolean) -> Boolean) {
        arrayListOf<View>(
                findViewById<Button>(R.id.cl_start),
                findViewById<Button>(R.id.cl_end)
        ).onClick { view, index ->
            val hasChanged = firstSegmentSelected != (index == 0).also {
                firstSegmentSelected = it
            }

            // You can abort the take over, check the return type
            if (!block(index == 0, hasChanged)) {
                // A false return selects the segment that was not tapped. Tapping end (index 1)
                // and refusing sets firstSegmentSelected to true.
                firstSegmentSelected = if (index == 0) false else true
            }
        }
    }

    private fun Button.setTextColor() {
        // When selected, a transparent background wins over the blue border, so with both set the
        // text is cogo_background.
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
