/*
 * A text view that draws a PaintCode no-service-cost background behind its own centred white text.
 * The init block fixes the colour, gravity, padding and software layer. Each onDraw then draws the
 * PaintCode shape into a frame sized to the view before TextView draws its text on top.
 */
package be.garmevik.collectandgo.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

import be.garmevik.collectandgo.PaintCode

import com.dalreza.framework.extensions.dp
import com.dalreza.framework.extensions.px
import com.dalreza.framework.extensions.scaleFromDisplayDensity
import com.dalreza.framework.extensions.scaleToDisplayDensity

import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalPadding

class NoServiceCostView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * This text goes only to the PaintCode routine and is separate from the TextView's text.
     * Setting it does not invalidate, so the change shows only on the next redraw.
     */
    var noServiceCostText = ""

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        textColor = PaintCode.cogo_white
        gravity = Gravity.CENTER
        horizontalPadding = 6.px
        verticalPadding = 2.px
    }

    private var frame = RectF()

    override fun onDraw(canvas: Canvas?) {
        canvas?.scaleToDisplayDensity()
        frame.set(0f, 0f, width.dp, height.dp)
        PaintCode.drawView_no_servicecost(
            canvas, context, frame, noServiceCostText
        )
        canvas?.scaleFromDisplayDensity()
        // Super runs after the background, so the TextView's text lands on top of the PaintCode
        // drawing.
        super.onDraw(canvas)
    }
}
