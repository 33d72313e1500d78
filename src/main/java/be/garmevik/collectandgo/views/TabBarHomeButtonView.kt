/*
 * Draws the centre tab bar icon across the whole view. No pressed or selected state is passed in,
 * so it always looks the same. The drawing sits between the canvas scaling calls, and super.onDraw
 * runs after the scale is undone.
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

class TabBarHomeButtonView @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var frame: RectF = RectF()

    init {
        // The software layer applies only to this view's rendering.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }
    override fun onDraw(canvas: Canvas?) {
        canvas?.scaleToDisplayDensity()
        frame.set(0f, 0f, width.dp, height.dp)

        PaintCode.drawIcon_tab_center(canvas, frame)

        canvas?.scaleFromDisplayDensity()
        super.onDraw(canvas)
    }
}
