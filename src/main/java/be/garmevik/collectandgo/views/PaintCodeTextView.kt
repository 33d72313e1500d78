/*
 * Draws a text view whose background is a PaintCode shape chosen by the integer type attribute,
 * then lets the superclass draw the text over it. Each onDraw sizes a frame from the view
 * dimensions and draws the shape for the type between the density scale calls. For types 1 to 3 it
 * also sets text color, centered gravity, padding and sometimes text size before the text is
 * drawn.
 */
package be.garmevik.collectandgo.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R

import com.dalreza.framework.extensions.getPx
import com.dalreza.framework.extensions.scaleFromDisplayDensity
import com.dalreza.framework.extensions.scaleToDisplayDensity
import com.dalreza.framework.extensions.getDp

import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalPadding

class PaintCodeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Stays -1 without the layout attribute, which draws the missing-icon placeholder.
     */
    private var type: Int? = null
    private val frame = RectF()

    init {
        with(context.obtainStyledAttributes(attrs, R.styleable.PaintCodeTextView)) {
            type = getInteger(
                R.styleable.PaintCodeTextView_type,
                -1
            )
            recycle()
        }
        // A software layer means the PaintCode shapes render on a software-backed canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.scaleToDisplayDensity()
        frame.set(0f, 0f, width.getDp(), height.getDp())
        drawPaintCode(type, canvas, frame)
        canvas?.scaleFromDisplayDensity()
        // Runs after the shape is drawn so the text sits on top of it.
        super.onDraw(canvas)
    }

    // Values of the `type` attribute of PaintCodeTextView
    private fun drawPaintCode(type: Int?, canvas: Canvas?, frame: RectF) {
        // Text styling is reapplied inside every draw for types 1 to 3. Type 2 keeps whatever text
        // size is already set, and types 0 and -1 change no text properties. Any other type
        // throws.
        when (type) {
            -1 -> {
                PaintCode.drawIcon_missing_android(
                    canvas,
                    frame,
                    PaintCode.ResizingBehavior.Center
                )

            }
            1 -> {
                PaintCode.drawView_chip_selected(canvas, frame)
                // Init text
                textColor = Color.WHITE
                gravity = Gravity.CENTER
                textSize = 12f
                // Padding amounts pass through getPx(), for example 4 horizontally and 1
                // vertically for the type 1 chip.
                horizontalPadding = 4.getPx()
                verticalPadding = 1.getPx()
            }
            2 -> {
                PaintCode.drawView_pickup_point_distance(canvas, frame)
                // Init text
                textColor = Color.BLACK
                gravity = Gravity.CENTER
                horizontalPadding = 10.getPx()
                verticalPadding = 4.getPx()
            }
            3 -> {
                PaintCode.drawView_scan_error(canvas, frame)
                // Init text
                textColor = Color.WHITE
                gravity = Gravity.CENTER
                horizontalPadding = 10.getPx()
                verticalPadding = 4.getPx()
                textSize = 16f
            }
            0 -> {
                PaintCode.drawView_background_time_slot_occupied(canvas, frame)
            }
            else -> throw IllegalStateException("PaintCodeTextView type not valid")
        }
    }
}
