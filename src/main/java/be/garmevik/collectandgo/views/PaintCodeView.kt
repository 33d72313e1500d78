/*
 * Draws one PaintCode icon, chosen by a number, on a canvas scaled to density so that the icon
 * code can work in dp. The number comes from XML during construction or from the type setter
 * later, and both paths redraw the view. The view's selected state is passed into the drawing.
 */
package be.garmevik.collectandgo.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R

import com.dalreza.framework.extensions.dp
import com.dalreza.framework.extensions.px
import com.dalreza.framework.extensions.scaleFromDisplayDensity
import com.dalreza.framework.extensions.scaleToDisplayDensity

/**
 * Plain icon view: draws the PaintCode icon numbered by the styleable `type` attribute (-1, the
 * default, draws the missing-icon placeholder). Selection is part of the drawing.
 */
class PaintCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var type: Int = -1
        set(value) {
            field = value
            // Redraws with the new icon; init also goes through this setter.
            invalidate()
        }
    private val frame = RectF()

    init {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        with(context.obtainStyledAttributes(attrs, R.styleable.PaintCodeView)) {
            // When the attribute is absent, -1 is kept, which draws the placeholder.
            type = getInteger(R.styleable.PaintCodeView_type, -1)
            // The TypedArray has to be recycled once its values are read.
            recycle()
        }
    }

    /** Without a size from its layout (wrap_content) it takes the icons' 44 dp design frame. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        setMeasuredDimension(resolveSize(44.px, widthMeasureSpec), resolveSize(44.px, heightMeasureSpec))

    override fun onDraw(canvas: Canvas?) {
        // PaintCode works in dp: the canvas is scaled to density and the frame given in dp.
        canvas?.scaleToDisplayDensity()
        // The pixel size is converted to dp, e.g. 132 px at density 3 gives a 44 dp frame, which
        // the scaled canvas maps back to 132 px.
        frame.set(0f, 0f, width.dp, height.dp)
        if (type == -1) PaintCode.drawIcon_missing_android(canvas, frame, PaintCode.ResizingBehavior.Center)
        else PaintCode.drawIcon_numbered(canvas, frame, PaintCode.ResizingBehavior.AspectFit, type, isSelected)
        // The scaling is undone before super.onDraw, so the base View draws on an unscaled canvas.
        canvas?.scaleFromDisplayDensity()
        super.onDraw(canvas)
    }
}
