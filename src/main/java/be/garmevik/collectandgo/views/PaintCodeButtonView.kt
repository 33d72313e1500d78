/*
 * Draws a button whose background is a PaintCode shape chosen by the integer type attribute read
 * at construction, with the button's own text drawn on top by the superclass. Each onDraw sizes a
 * frame from the view dimensions, scales the canvas and picks the drawing routine for the type. It
 * passes that routine the current enabled, pressed, selected, flashing or badge state, then calls
 * scaleFromDisplayDensity and refreshes the text color. Views of type 4 also subscribe to
 * FilterBadgeEvent on the Bus while attached, storing the badge text and redrawing when an event
 * arrives.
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
import be.garmevik.collectandgo.model.events.FilterBadgeEvent

import com.dalreza.framework.extensions.getDp
import com.dalreza.framework.extensions.scaleFromDisplayDensity
import com.dalreza.framework.extensions.scaleToDisplayDensity
import com.talvino.framework.busmodule.Bus

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.textColor

class PaintCodeButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {
    /**
     * Read from the layout attribute; it stays -1 when the attribute is absent, which selects the
     * missing-icon drawing.
     */
    private var type: Int? = null
    private val frame = RectF()
    private var isFlashing = false
    private var isChecked = false
    /**
     * Badge text for type 4, set only from Bus events; null or blank text such as "  " makes
     * drawBtn_filter get false for showing a badge.
     */
    private var badgeText: String? = null

    init {
        // Rendering goes through a software layer, so the PaintCode routines draw on a
        // software-backed canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        with(context.obtainStyledAttributes(attrs, R.styleable.PaintCodeButtonView)) {
            type = getInteger(
                R.styleable.PaintCodeButtonView_type,
                -1
            )
            isClickable = true
            isFocusable = true
            recycle()
            // Applies the initial text color for types 5 and 8 from the enabled state at
            // construction.
            setTextColor()
        }
    }

    private fun setBadgeText(text: String?) {
        this.badgeText = text
        // Redraw so the new badge shows without waiting for an unrelated redraw.
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        // The shape is drawn between the two scale calls, and super.onDraw runs last so the text
        // lands on top of the shape.
        canvas?.scaleToDisplayDensity()
        frame.set(0f, 0f, width.getDp(), height.getDp())
        drawPaintCode(type, canvas, frame)
        canvas?.scaleFromDisplayDensity()
        // The text color is recomputed on every draw so it follows the same enabled and pressed
        // state the shape uses.
        setTextColor()
        super.onDraw(canvas)
    }

    // Values of the `type` attribute of PaintCodeButtonView
    private fun drawPaintCode(type: Int?, canvas: Canvas?, frame: RectF) {
        // Any type outside -1 to 11 throws, so a bad attribute value fails on the first draw
        // rather than at inflation.
        when (type) {
            -1 -> {
                PaintCode.drawIcon_missing_android(
                    canvas,
                    frame,
                    PaintCode.ResizingBehavior.Center
                )
            }
            0 -> {
                PaintCode.drawBtn_blue_rounded(
                    canvas,
                    frame,
                    isEnabled,
                    isPressed
                )
            }
            4 -> {
                PaintCode.drawBtn_filter(
                    canvas,
                    context,
                    frame,
                    PaintCode.ResizingBehavior.AspectFit,
                    !badgeText.isNullOrBlank(),
                    isPressed,
                    badgeText
                )
            }
            1 -> {
                PaintCode.drawBtn_current_location(canvas, frame, isPressed)
            }
            2 -> {
                PaintCode.drawBtn_add(canvas, frame, isEnabled, isPressed)
            }
            3 -> {
                PaintCode.drawBtn_bottom_search(canvas, frame, isPressed)
            }
            6 -> {
                PaintCode.drawBtn_add_gray(canvas, frame, isPressed)
            }
            5 -> {
                PaintCode.drawBtn_blue_border_rounded(
                    canvas,
                    frame,
                    isEnabled,
                    isPressed
                )
            }
            8 -> {
                PaintCode.drawBtn_red_border_rounded(
                    canvas,
                    frame,
                    isEnabled,
                    isPressed
                )
            }
            9 -> {
                PaintCode.drawBtn_flash(
                    canvas,
                    frame,
                    PaintCode.ResizingBehavior.AspectFit,
                    isFlashing
                )
            }
            7 -> {
                PaintCode.drawBtn_bar_code(
                    canvas,
                    frame,
                    PaintCode.ResizingBehavior.AspectFill,
                    isPressed
                )
            }
            10 -> {
                PaintCode.drawBtn_close_no_circle(
                    canvas,
                    frame,
                    PaintCode.ResizingBehavior.AspectFit,
                    isPressed
                )
            }
            11 -> {
                // Type 11 draws from isSelected, which is set through the standard View selection
                // API.
                PaintCode.drawBtn_check(canvas, frame, isSelected)
            }
            else -> throw IllegalStateException("${javaClass.simpleName} type not valid")
        }
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        // Redraws on every pressed change, since most shapes and the type 8 text color depend on
        // isPressed.
        invalidate()
    }

    fun toggleFlash() {
        isFlashing = !isFlashing
    }

    fun toggleCheck() {
        isChecked = !isChecked
    }

    private fun setTextColor() = when (type) {
        5 -> {
            textColor =
                if (isEnabled) PaintCode.cogo_blue else PaintCode.cogo_gray_light
        }
        8 -> {
            // Example: enabled and pressed gives cogo_red_dark, enabled and released gives
            // cogo_status_red, and disabled gives cogo_gray_light whatever the pressed state.
            textColor =
                if (isEnabled) (if (isPressed) PaintCode.cogo_red_dark else PaintCode.cogo_status_red) else PaintCode.cogo_gray_light
        }
        else -> {
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (type == 4) {
            // Only type 4 listens for badge events; each event's text replaces the badge text and
            // triggers a redraw.
            val disposable = Bus.publishSubject
                .ofType(FilterBadgeEvent::class.java)
                .subscribe {
                    setBadgeText(it.text)
                }
            val disposables =
                Bus.disposables[this] ?: CompositeDisposable().apply { Bus.disposables[this@PaintCodeButtonView] = this }
            disposables.add(disposable)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (type == 4) {
            // Bus.unsubscribe is keyed by this view, matching the entry created on attach; views
            // of other types never register one.
            Bus.unsubscribe(this)
        }
    }
}
