/*
 * Draws one of two shop selection graphics behind a button's usual content, chosen by an integer
 * read from XML attributes at construction. The frame is reset to the view's size on every draw.
 * The shop drawing runs between scaleToDisplayDensity and scaleFromDisplayDensity, and
 * super.onDraw then paints the button's own content on top.
 */
package be.garmevik.collectandgo.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import com.dalreza.framework.extensions.dp
import com.dalreza.framework.extensions.scaleFromDisplayDensity
import com.dalreza.framework.extensions.scaleToDisplayDensity

class ShopSelectionButton @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null,
                                                    defStyleAttr: Int = 0) : AppCompatButton(context, attrs, defStyleAttr) {

    private var frame: RectF = RectF()
    private var shop: Int = 0

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShopSelectionButton)
        // Index 0 is the first attribute of the ShopSelectionButton styleable; when it is absent,
        // the shop defaults to 0.
        this.shop = typedArray.getInteger(0, 0)

        typedArray.recycle()
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.scaleToDisplayDensity()
        frame.set(0f, 0f, width.dp, height.dp)
        // Values other than 0 and 1 draw no shop graphic, but super.onDraw still draws the button.
        when (shop) {
            0 -> PaintCode.drawBtn_shop_selection_garmevik(canvas, frame, isPressed)
            1 -> PaintCode.drawBtn_shop_selection_bioplant(canvas, frame, isPressed)
        }
        canvas?.scaleFromDisplayDensity()
        super.onDraw(canvas)
    }
}
