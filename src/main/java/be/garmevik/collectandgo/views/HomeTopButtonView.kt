/*
 * A button whose artwork comes from a PaintCode routine chosen by the integer type, which is read
 * from the first HomeTopButtonView styled attribute. The init block reads type once and uses it to
 * set the label, text colour, content description and padding. onDraw uses the current type on
 * every draw. Pressed state drives both the drawn artwork and the text colour. isValid feeds only
 * the pickup point, pickup time and delivery point artwork.
 */
package be.garmevik.collectandgo.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue

import androidx.appcompat.widget.AppCompatButton

import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.session

import com.dalreza.framework.extensions.dp
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.px
import com.dalreza.framework.extensions.scaleFromDisplayDensity
import com.dalreza.framework.extensions.scaleToDisplayDensity

import org.jetbrains.anko.textColor

class HomeTopButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {
    private var frame = RectF()

    /**
     * The value defaults to -1 when the attribute is absent, and -1 draws the missing icon.
     * Changing it later alters the artwork, but the label changes only if setText is called again,
     * and the description never changes. A null value reaches the else branch in drawPaintCode and
     * throws.
     */
    var type: Int? = -1
    var isValid: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeTopButtonView)
        type = typedArray.getInteger(0, -1)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        setText()
        setTextColor()
        setContentDescription()

        val padding = 8.px
        val verticalPadding = 4.px
        setPadding(padding, verticalPadding, padding, verticalPadding)

        // Recycling happens only after the single value has been read, since the array cannot be
        // used once it is recycled.
        typedArray.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.scaleToDisplayDensity()
        frame.set(0f, 0f, width.dp, height.dp)
        drawPaintCode(type, canvas, frame)
        canvas?.scaleFromDisplayDensity()
        // Super runs last, so the button's own text is drawn over the PaintCode artwork.
        super.onDraw(canvas)
    }

    private fun drawPaintCode(attributeValue: Int?, canvas: Canvas?, frame: RectF) {
        // Values 0 to 6 each select one button routine, and any other value throws while drawing.
        // For example, type 7 has no branch, and the view throws on its first draw.
        when (attributeValue) {
            -1 -> PaintCode.drawIcon_missing_android(canvas, frame, PaintCode.ResizingBehavior.Center)
            0 -> PaintCode.drawBtn_assortment(canvas, frame, PaintCode.ResizingBehavior.AspectFit, isEnabled, isPressed)
            1 -> PaintCode.drawBtn_promotions(canvas, frame, PaintCode.ResizingBehavior.AspectFit, isEnabled, isPressed)
            2 -> PaintCode.drawBtn_favourites(canvas, frame, PaintCode.ResizingBehavior.AspectFit, isEnabled, isPressed)
            3 -> PaintCode.drawBtn_pickup_point(canvas, frame, PaintCode.ResizingBehavior.AspectFit, isEnabled, isPressed, isValid)
            4 -> PaintCode.drawBtn_pickup_time(canvas, frame, PaintCode.ResizingBehavior.AspectFit, isEnabled, isPressed, isValid)
            5 -> PaintCode.drawBtn_recipes(canvas, frame, PaintCode.ResizingBehavior.AspectFit, isEnabled, isPressed)
            6 -> PaintCode.drawBtn_delivery_point(canvas, frame, PaintCode.ResizingBehavior.AspectFit, isEnabled, isPressed, isValid)
            else -> throw IllegalStateException("PaintCodeView type not valid")
        }
    }


    /**
     * The override hooks pressed-state changes so the text colour follows them: darker grey while
     * pressed, plain grey otherwise.
     */
    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        setTextColor()
    }

    private fun setTextColor() {
        textColor = if (isPressed) PaintCode.cogo_gray_dark else PaintCode.cogo_gray
    }

    fun setText() {
        // Types 0 to 5 get a label, and any other type, including 6 and -1, gets empty text. For
        // type 5, the label depends on the current session shop at the time of the call.
        text = when (type) {
            0 -> getString(R.string.label_home_assortment)
            1 -> getString(R.string.label_home_promotions)
            2 -> getString(R.string.label_home_favourites)
            3 -> getString(R.string.label_reservations_choose_pickup_point)
            4 -> getString(R.string.label_reservations_choose_pickup_time)
            5 -> getString(
                if (session.shop == Shop.Garmevik) R.string.label_home_recipes_clp else R.string.label_home_recipes_bio
            )
            else -> ""
        }
    }

    private fun setContentDescription() {
        contentDescription = when (type) {
            0 -> getString(R.string.accessibility_assortment_open)
            1 -> getString(R.string.accessibility_promotions_open)
            2 -> getString(R.string.accessibility_favourites_open)
            3 -> getString(R.string.accessibility_basket_pickup_point_open)
            4 -> getString(R.string.accessibility_basket_pickup_time_open)
            else -> "IMPLEMENT ME"
        }
    }
}
