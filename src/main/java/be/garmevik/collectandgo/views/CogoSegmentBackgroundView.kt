/*
 * Draws a PaintCode two-segment control background filling the view, styled by three public flags.
 * onDraw fits a frame to the view inside a density scale and unscale of the canvas and passes the
 * flags to the drawing. Only setting firstSegmentSelected triggers a redraw by itself.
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

class CogoSegmentBackgroundView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * Reused each draw and reset to the current view size.
     */
    private val frame = RectF()
    /**
     * Changing this without calling invalidate leaves the old look on screen until something else
     * redraws the view.
     */
    var backgroundTransparent = false
    var borderBlue = false
    var firstSegmentSelected = true
        set(value) {
            field = value
            invalidate()
        }

    init {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.scaleToDisplayDensity()
        frame.set(0f, 0f, width.dp, height.dp)
        PaintCode.drawBtn_cogo_segmented_control_android(canvas, frame, backgroundTransparent, borderBlue, firstSegmentSelected)
        canvas?.scaleFromDisplayDensity()
        super.onDraw(canvas)
    }
}
