/*
 * Paints a PaintCode add-list-to-basket button shape behind ordinary TextView text, shown in white
 * with 2px vertical padding. Each draw resizes a frame to the view and paints the shape between a
 * density scale and unscale of the canvas, then lets the TextView draw its text on top.
 */
package be.garmevik.collectandgo.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import be.garmevik.collectandgo.PaintCode
import com.dalreza.framework.extensions.dp
import com.dalreza.framework.extensions.px
import com.dalreza.framework.extensions.scaleFromDisplayDensity
import com.dalreza.framework.extensions.scaleToDisplayDensity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalPadding

class AddToBasketView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Reused on every draw so onDraw allocates nothing; its bounds are reset from the current
     * width and height each time.
     */
    private val frame = RectF()

    init {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        textColor = PaintCode.cogo_white
        verticalPadding = 2.px
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.scaleToDisplayDensity()
        frame.set(0f, 0f, width.dp, height.dp)
        // isEnabled is read at each draw, so the shape follows the view's enabled state.
        PaintCode.drawBtn_add_list_to_basket(canvas, frame, isEnabled, false)
        canvas?.scaleFromDisplayDensity()
        // Runs last so the text lands over the button shape; calling it first would bury the text
        // under the drawing.
        super.onDraw(canvas)
    }
}
