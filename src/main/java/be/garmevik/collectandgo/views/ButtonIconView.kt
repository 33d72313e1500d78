/*
 * A button whose background is one of several PaintCode drawings, chosen once from an XML
 * attribute and kept in type. onDraw fits a frame to the view and passes type to drawPaintCode,
 * which maps it to a drawing fed with the current enabled, pressed or selected state. Text is
 * fixed at 11sp, and its color is recomputed from type and the pressed state on every setPressed
 * call.
 */
package be.garmevik.collectandgo.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import com.dalreza.framework.extensions.dp
import com.dalreza.framework.extensions.scaleFromDisplayDensity
import com.dalreza.framework.extensions.scaleToDisplayDensity
import org.jetbrains.anko.textColor

class ButtonIconView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatButton(context, attrs, defStyleAttr) {

    /**
     * Set once from the styleable; -1 when the attribute is absent, which draws the missing-icon
     * image.
     */
    private val type: Int
    private val frame = RectF()

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ButtonIconView)
        // first styleable attribute selects which PaintCode drawing is used
        type = ta.getInteger(0, -1)
        // Fixed in scaled pixels, so any text size from XML or style is overwritten.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        ta.recycle()
        // Must come after type is assigned, because the color choice depends on it.
        setTextColor()

        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.scaleToDisplayDensity()
        frame.set(0f, 0f, width.dp, height.dp)
        drawPaintCode(type, canvas, frame)
        canvas?.scaleFromDisplayDensity()
        super.onDraw(canvas)
    }

    private fun drawPaintCode(attributeValue: Int?, canvas: Canvas?, frame: RectF) {
        // Any value outside -1..12 throws IllegalStateException at the first draw, not at
        // inflation.
        when (attributeValue) {
            -1 -> PaintCode.drawIcon_missing_android(canvas, frame, PaintCode.ResizingBehavior.Center)
            0 -> PaintCode.drawIconMoreInfo(canvas, frame, PaintCode.ResizingBehavior.AspectFit, isPressed)
            1 -> PaintCode.drawBtn_close_gray(canvas, frame, PaintCode.ResizingBehavior.AspectFit, isEnabled, isPressed)
            2 -> PaintCode.drawBtn_call(canvas, frame, PaintCode.ResizingBehavior.AspectFit, isPressed)
            3 -> PaintCode.drawBtn_route(canvas, frame, PaintCode.ResizingBehavior.AspectFit, isPressed)
            4 -> PaintCode.drawBtn_sort_android(canvas, frame, isPressed)
            5 -> PaintCode.drawBtn_add_to_list(canvas, frame, PaintCode.ResizingBehavior.AspectFit, isEnabled, isPressed, isSelected)
            6 -> PaintCode.drawBtn_delete(canvas, frame, PaintCode.ResizingBehavior.AspectFit, isEnabled, isPressed)
            7 -> PaintCode.drawBtn_increase(canvas, frame, PaintCode.ResizingBehavior.AspectFit, isEnabled, isPressed)
            8 -> PaintCode.drawBtn_decrease(canvas, frame, PaintCode.ResizingBehavior.AspectFit, isEnabled, isPressed)
            9 -> PaintCode.drawIcon_delete(canvas, frame, PaintCode.ResizingBehavior.AspectFit)
            10 -> PaintCode.drawBtn_remark(canvas, frame, PaintCode.ResizingBehavior.AspectFit, isEnabled, isPressed, isSelected)
            11 -> PaintCode.drawIcon_navigation_back(canvas, frame, PaintCode.ResizingBehavior.AspectFit)
            // Passes true for enabled regardless of isEnabled, so this type always draws the
            // enabled look.
            12 -> PaintCode.drawBtn_add_list_to_basket(canvas, frame, true, false)
            else -> throw IllegalStateException("ButtonIconView type not valid")
        }
    }

    /**
     * Press state changes call this, so the text color switches whenever the button is pressed or
     * released.
     */
    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        setTextColor()
    }

    private fun setTextColor() {
        // Type 4 uses cogo_gray_dark when pressed and cogo_gray_dark_h58 otherwise; every other
        // type uses cogo_gray when pressed and cogo_gray_dark otherwise.
        textColor = when (type) {
            4 -> if (isPressed) PaintCode.cogo_gray_dark else PaintCode.cogo_gray_dark_h58
            else -> if (isPressed) PaintCode.cogo_gray else PaintCode.cogo_gray_dark
        }
    }
}
