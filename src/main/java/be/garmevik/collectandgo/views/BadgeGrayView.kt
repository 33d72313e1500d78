/*
 * Shows centered white text on a gray PaintCode badge shape, padded 6px horizontally and 3px
 * vertically. onDraw fits the badge drawing to the view's size inside a density scale and unscale
 * of the canvas, then lets the TextView draw the text over it.
 */
package be.garmevik.collectandgo.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import be.garmevik.collectandgo.PaintCode
import com.dalreza.framework.extensions.dp
import com.dalreza.framework.extensions.px
import com.dalreza.framework.extensions.scaleFromDisplayDensity
import com.dalreza.framework.extensions.scaleToDisplayDensity
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalPadding

class BadgeGrayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Reused across draws and reset to the full view size each time, so onDraw creates no objects.
     */
    private val frame = RectF()

    init {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        textColor = PaintCode.cogo_white
        // Centering keeps short text such as a count in the middle of the badge shape.
        gravity = Gravity.CENTER
        horizontalPadding = 6.px
        verticalPadding = 3.px
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.scaleToDisplayDensity()
        frame.set(0f, 0f, width.dp, height.dp)
        PaintCode.drawIcon_badge_list_empty_ios(canvas, frame)
        canvas?.scaleFromDisplayDensity()
        // Must follow the PaintCode call so the text is drawn above the badge, not hidden beneath
        // it.
        super.onDraw(canvas)
    }
}
