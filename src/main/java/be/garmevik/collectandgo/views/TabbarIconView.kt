/*
 * Draws a tab bar icon chosen by the public type field: a placeholder, the left tab or the right
 * tab. Both tabs reflect isSelected. onDraw sizes the frame to the view and hands it to
 * drawPaintCode between the canvas scaling calls.
 */
package be.garmevik.collectandgo.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import be.garmevik.collectandgo.PaintCode
import com.dalreza.framework.extensions.dp
import com.dalreza.framework.extensions.scaleFromDisplayDensity
import com.dalreza.framework.extensions.scaleToDisplayDensity

class TabbarIconView @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    // -1 = missing icon, 0 = left tab, 1 = right tab
    var type: Int? = -1
    private var frame: RectF = RectF()

    init {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.scaleToDisplayDensity()
        frame.set(0f, 0f, width.dp, height.dp)

        drawPaintCode(type, canvas, frame)

        canvas?.scaleFromDisplayDensity()
        super.onDraw(canvas)
    }

    /**
     * Any type other than -1, 0 or 1, including null, throws IllegalStateException from inside
     * onDraw, so an invalid value fails at the next draw rather than when it is assigned.
     */
    private fun drawPaintCode(attributeValue: Int?, canvas: Canvas?, frameToDraw: RectF) {
        when (attributeValue) {
            -1 -> PaintCode.drawIcon_missing_android(canvas, frameToDraw, PaintCode.ResizingBehavior.Center)
            // The left tab passes no resizing behaviour, the placeholder is centred and ignores
            // selection, and the right tab uses AspectFit.
            0 -> PaintCode.drawIcon_tab_left(canvas, frameToDraw, isSelected)
            1 -> PaintCode.drawIcon_tab_right_android(canvas, frameToDraw, PaintCode.ResizingBehavior.AspectFit, isSelected)
            else -> throw IllegalStateException("PaintCodeView type not valid")
        }
    }
}
