/*
 * Shows a time slot day label as centred white text over a background drawn by PaintCode, whose
 * look follows isSelected. The constructor fixes text colour, gravity and padding. onDraw paints
 * the background into a frame sized to the view, then lets the text view draw its text over it.
 */
package be.garmevik.collectandgo.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import be.garmevik.collectandgo.PaintCode
import com.dalreza.framework.extensions.px
import com.dalreza.framework.extensions.dp
import com.dalreza.framework.extensions.scaleFromDisplayDensity
import com.dalreza.framework.extensions.scaleToDisplayDensity
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalPadding

class TimeSlotBadgeView @JvmOverloads constructor(context: Context,
                                                  attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var frame: RectF = RectF()

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        textColor = PaintCode.cogo_white
        gravity = Gravity.CENTER
        // Padding of 6.px on the sides and 2.px on top and bottom is set after the superclass
        // constructor has read XML attributes, so it replaces any padding given in a layout.
        horizontalPadding = 6.px
        verticalPadding = 2.px
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.scaleToDisplayDensity()
        frame.set(0f, 0f, width.dp, height.dp)
        // Selection changes only the background; text colour stays white in both states.
        PaintCode.drawView_time_slot_day_background(canvas, frame, isSelected)
        canvas?.scaleFromDisplayDensity()
        super.onDraw(canvas)
    }
}
