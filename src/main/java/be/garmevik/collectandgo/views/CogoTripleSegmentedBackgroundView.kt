/*
 * A plain View that draws the background and labels of a three-segment control through the
 * PaintCode triple segmented tab routine. The owning CogoTripleSegmentedButton writes the labels
 * into options and sets selectedSegment, then invalidates this view. On each onDraw the map and
 * the selection are turned into the routine's string and boolean arguments.
 */
package be.garmevik.collectandgo.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.views.CogoTripleSegmentedButton.Segment.END
import be.garmevik.collectandgo.views.CogoTripleSegmentedButton.Segment.MIDDLE
import be.garmevik.collectandgo.views.CogoTripleSegmentedButton.Segment.START

import com.dalreza.framework.extensions.dp
import com.dalreza.framework.extensions.scaleFromDisplayDensity
import com.dalreza.framework.extensions.scaleToDisplayDensity

class CogoTripleSegmentedBackgroundView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The view renders into a software layer instead of a hardware one.
     */
    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    private var frame = RectF()

    /**
     * Holds one label per segment. A missing or null entry is drawn as an empty string.
     */
    val options: MutableMap<CogoTripleSegmentedButton.Segment, String?> = mutableMapOf(
        START to null,
        MIDDLE to null,
        END to null
    )

    var selectedSegment: CogoTripleSegmentedButton.Segment = START

    /**
     * Starts with every Segment value, and this class never removes any, so each segment is passed
     * to the drawing routine as enabled.
     */
    private var enabledSegments = CogoTripleSegmentedButton.Segment.values().toMutableList()

    override fun onDraw(canvas: Canvas?) {
        canvas?.scaleToDisplayDensity()
        frame.set(0f, 0f, width.dp, height.dp)
        PaintCode.drawTab_control_segmented_blue_border_triple_android(
            canvas,
            context,
            frame,
            options[END] ?: "",
            options[MIDDLE] ?: "",
            options[START] ?: "",
            enabledSegments.contains(START),
            enabledSegments.contains(MIDDLE),
            enabledSegments.contains(END),
            selectedSegment == START,
            selectedSegment == MIDDLE,
            selectedSegment == END
        )
        // The scale is reversed before super.onDraw, so the base View drawing is not done under
        // the scale applied at the start of the method.
        canvas?.scaleFromDisplayDensity()
        super.onDraw(canvas)
    }
}
