/*
 * Styles a text view like TimeSlotBadgeView, with white centred text and the same 6.px and 2.px
 * padding, but draws no custom background, so only the text view's own drawing appears.
 */
package be.garmevik.collectandgo.views

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import be.garmevik.collectandgo.PaintCode
import com.dalreza.framework.extensions.px
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalPadding

class TimerView @JvmOverloads constructor(context: Context,
                                          attrs: AttributeSet? = null,
                                          defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var frame: RectF = RectF()

    init {
        // These settings run after the superclass constructor has read XML attributes, so they
        // override matching values given in a layout.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        textColor = PaintCode.cogo_white
        gravity = Gravity.CENTER
        horizontalPadding = 6.px
        verticalPadding = 2.px
    }
}
