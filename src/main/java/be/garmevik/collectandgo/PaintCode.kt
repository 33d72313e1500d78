/*
 * Draws the app's icons, buttons, backgrounds and small bitmaps as single flat shapes on a
 * caller's Canvas. Each public routine picks a colour and a shape and hands both to fill. Colours
 * come either from the fixed palette at the top or from tone, which turns a routine's own number
 * and its enabled, pressed and selected state into an HSV colour; pressedOf darkens palette
 * colours in a similar way. When a ResizingBehavior is given, fill maps the 44×44 design frame
 * into the caller's frame through resizingBehaviorApply, and label then writes any caller text
 * over the shape. The image functions run the same drawing into a fresh square ARGB bitmap.
 */
package be.garmevik.collectandgo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF

import com.dalreza.framework.extensions.px

/**
 * The app's colours and drawing routines, in the form of PaintCode output (compare
 * com.dalreza.framework.debugmodule.REFPaintCode). The artwork is missing: each routine fills one
 * plain placeholder shape in a colour of its own, and a control's states (disabled, pressed,
 * selected, valid) change that colour. Labels handed in by the caller are written on top.
 * Like REFPaintCode, the shared Paint and RectFs make these routines main-thread only.
 */
object PaintCode {

    val cogo_white = Color.argb(255, 255, 255, 255)
    val cogo_black = Color.argb(255, 33, 33, 33)
    /**
     * Alpha 153 of 255, so about 60% opaque black, for dimming what lies underneath.
     */
    val cogo_black_overlay = Color.argb(153, 0, 0, 0)
    val cogo_background = Color.argb(255, 242, 242, 244)
    val cogo_blue = Color.argb(255, 0, 94, 184)
    val cogo_gray = Color.argb(255, 140, 140, 145)
    val cogo_gray_light = Color.argb(255, 205, 205, 210)
    val cogo_gray_dark = Color.argb(255, 80, 80, 85)
    /**
     * Same RGB as cogo_gray_dark with alpha 148, about 58% opaque.
     */
    val cogo_gray_dark_h58 = Color.argb(148, 80, 80, 85)
    val cogo_txt_foreground = Color.argb(255, 60, 60, 65)
    val cogo_promotion_red = Color.argb(255, 226, 0, 26)
    val cogo_status_red = Color.argb(255, 208, 2, 27)
    val cogo_red_dark = Color.argb(255, 150, 0, 20)
    val cogo_garmevik_orange = Color.argb(255, 240, 125, 0)
    val cogo_bioplanet_green = Color.argb(255, 100, 160, 40)
    /**
     * Private, so within this object it serves only imageOfIcon_status_valid_green.
     */
    private val cogo_green = Color.argb(255, 40, 170, 80)

    /** How a routine fits its 44×44 design frame into the caller's frame (see REFPaintCode). */
    enum class ResizingBehavior { AspectFit, AspectFill, Stretch, Center }

    /**
     * Oval and Pie are drawn inside the frame. Rounded fills a rounded rectangle and Border
     * strokes one, both with a corner radius of a quarter of the shorter side.
     */
    private enum class Shape { Oval, Rounded, Border, Pie }

    /**
     * Shared by every routine and reset at the start of each fill and label, so no setting carries
     * over from one drawing call to the next.
     */
    private val paint = Paint()
    /**
     * The fixed 44×44 frame that every resizing routine scales from.
     */
    private val designFrame = RectF(0f, 0f, 44f, 44f)
    /**
     * Rewritten by each fill call, so its value is only valid inside that call.
     */
    private val resized = RectF()

    /** Same mapping as REFPaintCode.resizingBehaviorApply. */
    fun resizingBehaviorApply(behavior: ResizingBehavior, rect: RectF, target: RectF?, result: RectF) {
        // With no target, or a target equal to rect, the result is just rect.
        if (target == null || rect == target) return result.set(rect)
        if (behavior == ResizingBehavior.Stretch) return result.set(target)
        val ratio = when (behavior) {
            // AspectFit takes the smaller scale so the whole design fits; AspectFill takes the
            // larger so it covers the target; Center keeps scale 1. Example: rect 44×44 into
            // target 88×66 gives AspectFit ratio 1.5 (66×66, centred) and AspectFill ratio 2
            // (88×88, centred and overflowing top and bottom).
            ResizingBehavior.AspectFit -> minOf(Math.abs(target.width() / rect.width()), Math.abs(target.height() / rect.height()))
            ResizingBehavior.AspectFill -> maxOf(Math.abs(target.width() / rect.width()), Math.abs(target.height() / rect.height()))
            else -> 1f
        }
        // Half-sizes, so the result is centred on the target's centre whichever ratio was chosen.
        val w = Math.abs(rect.width() * ratio) / 2
        val h = Math.abs(rect.height() * ratio) / 2
        result.set(target.centerX() - w, target.centerY() - h, target.centerX() + w, target.centerY() + h)
    }

    /** Placeholder colour number [n]: golden-angle hues keep neighbours apart; states shift it. */
    private fun tone(n: Int, enabled: Boolean = true, pressed: Boolean = false, selected: Boolean = false): Int =
        if (!enabled) cogo_gray_light
        else Color.HSVToColor(floatArrayOf(n * 137.5f % 360f, if (selected) 1f else 0.55f, if (pressed) 0.55f else 0.85f))

    /**
     * Scales each channel to three quarters with integer division, and Color.rgb makes the result
     * fully opaque. Example: cogo_blue (0, 94, 184) pressed becomes (0, 70, 138).
     */
    private fun pressedOf(color: Int, pressed: Boolean) =
        if (pressed) Color.rgb(Color.red(color) * 3 / 4, Color.green(color) * 3 / 4, Color.blue(color) * 3 / 4) else color

    /** Fills the one placeholder shape; a null [resizing] fills the whole frame. */
    private fun fill(canvas: Canvas?, frame: RectF, color: Int, resizing: ResizingBehavior? = null, shape: Shape = Shape.Oval, sweep: Float = 360f) {
        // A null canvas draws nothing and returns at once.
        canvas ?: return
        // Without a resizing behaviour the shape fills the caller's frame; with one, the 44×44
        // design frame is scaled and centred into it.
        if (resizing == null) resized.set(frame) else resizingBehaviorApply(resizing, designFrame, frame, resized)
        // Clears whatever an earlier fill or label left on the shared Paint before it is set up
        // again.
        paint.reset()
        paint.flags = Paint.ANTI_ALIAS_FLAG
        paint.color = color
        paint.style = if (shape == Shape.Border) Paint.Style.STROKE else Paint.Style.FILL
        // Only Shape.Border strokes, so this width matters only there.
        paint.strokeWidth = 2f
        // Corner radius is a quarter of the shorter side, e.g. 11 for a 44×44 frame; it is
        // computed before the Border inset.
        val r = minOf(resized.width(), resized.height()) / 4
        when (shape) {
            Shape.Oval -> canvas.drawOval(resized, paint)
            // Starts at 12 o'clock (-90°) and runs clockwise by sweep; useCenter true closes the
            // arc into a pie wedge.
            Shape.Pie -> canvas.drawArc(resized, -90f, sweep, true, paint)
            else -> {
                // Insets by half the 2-pixel stroke, so the whole border stays inside the frame
                // instead of being clipped at its edge.
                if (shape == Shape.Border) resized.inset(1f, 1f)
                canvas.drawRoundRect(resized, r, r, paint)
            }
        }
    }

    /** Writes a caller's label centred in [frame]. */
    private fun label(canvas: Canvas?, frame: RectF, text: String?, color: Int, size: Float = 14f) {
        // Null or empty text draws nothing, so callers may pass labels they do not always have.
        if (canvas == null || text.isNullOrEmpty()) return
        paint.reset()
        paint.flags = Paint.ANTI_ALIAS_FLAG
        paint.color = color
        paint.textSize = size
        paint.textAlign = Paint.Align.CENTER
        // Subtracting half of descent plus ascent puts the text's vertical middle on the frame
        // centre; ascent is negative, so the baseline moves below the centre.
        canvas.drawText(text, frame.centerX(), frame.centerY() - (paint.descent() + paint.ascent()) / 2, paint)
    }

    /**
     * Each call creates a new size×size bitmap; the draw lambda gets a canvas over it and a frame
     * covering all of it.
     */
    private fun image(size: Int, draw: (Canvas, RectF) -> Unit): Bitmap =
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).also { draw(Canvas(it), RectF(0f, 0f, size.toFloat(), size.toFloat())) }

    // Icons

    fun drawIcon_missing_android(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior) = fill(canvas, frame, Color.MAGENTA, resizing, Shape.Rounded)
    /**
     * tone(1) is hue 137.5°, saturation 0.55 and value 0.85; tone(2) is hue 275°, and tone(3) is
     * hue 52.5° (412.5 mod 360).
     */
    fun drawIcon_reservation_delivery(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior) = fill(canvas, frame, tone(1), resizing)
    fun drawIcon_reservation_collect(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior) = fill(canvas, frame, tone(2), resizing)
    fun drawIcon_chat(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior) = fill(canvas, frame, tone(3), resizing)
    fun drawIcon_phone(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior) = fill(canvas, frame, tone(4), resizing)
    fun drawIcon_email(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior) = fill(canvas, frame, tone(5), resizing)
    fun drawIcon_facebook(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior) = fill(canvas, frame, tone(6), resizing)
    fun drawIcon_twitter(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior) = fill(canvas, frame, tone(7), resizing)
    fun drawIcon_delete(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior) = fill(canvas, frame, tone(8), resizing)
    fun drawIcon_navigation_back(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior) = fill(canvas, frame, tone(9), resizing)
    fun drawIcon_map_annotation(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior) = fill(canvas, frame, tone(10), resizing)
    fun drawIcon_widget_logo_no_border(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior) = fill(canvas, frame, tone(11), resizing)
    fun drawIcon_widget_favourites(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior) = fill(canvas, frame, tone(12), resizing)
    fun drawIcon_widget_search(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior) = fill(canvas, frame, tone(13), resizing)
    fun drawIcon_widget_barcode(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior) = fill(canvas, frame, tone(14), resizing)
    /**
     * Routines without a resizing parameter pass null, so the oval fills their whole frame.
     */
    fun drawIcon_promo_xtra_clp(canvas: Canvas?, frame: RectF) = fill(canvas, frame, tone(15))
    fun drawIcon_promo_xtra_bio(canvas: Canvas?, context: Context?, frame: RectF) = fill(canvas, frame, cogo_bioplanet_green)
    fun drawIcon_promo_free_service_cost(canvas: Canvas?, frame: RectF) = fill(canvas, frame, tone(16))
    fun drawIcon_tab_center(canvas: Canvas?, frame: RectF) = fill(canvas, frame, tone(17))
    fun drawIcon_badge_list_empty_ios(canvas: Canvas?, frame: RectF) = fill(canvas, frame, cogo_gray)
    fun drawIcon_badge_android_red(canvas: Canvas?, frame: RectF) = fill(canvas, frame, cogo_promotion_red)
    /**
     * Always fitted with AspectFit; selection raises the saturation from 0.55 to 1.
     */
    fun drawIcon_tab_left(canvas: Canvas?, frame: RectF, isSelected: Boolean) = fill(canvas, frame, tone(18, selected = isSelected), ResizingBehavior.AspectFit)
    fun drawIcon_tab_right_android(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior, isSelected: Boolean) = fill(canvas, frame, tone(19, selected = isSelected), resizing)
    /**
     * Pressed lowers the HSV value from 0.85 to 0.55.
     */
    fun drawIconMoreInfo(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior, isPressed: Boolean) = fill(canvas, frame, tone(20, pressed = isPressed), resizing)

    /** Icon number [number] of a PaintCodeView's `type` attribute; selection deepens it. */
    fun drawIcon_numbered(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior, number: Int, isSelected: Boolean) =
        fill(canvas, frame, tone(50 + number, selected = isSelected), resizing)

    /**
     * A blue rounded shape over the whole frame with white text sized to a quarter of the frame
     * height, e.g. 12 for a 48-pixel-high frame.
     */
    fun drawIcon_mapS_selectedA_annotation(canvas: Canvas?, context: Context?, frame: RectF, resizing: ResizingBehavior, text: String?) {
        fill(canvas, frame, cogo_blue, shape = Shape.Rounded)
        label(canvas, frame, text, cogo_white, frame.height() / 4)
    }

    // Buttons: a whole-frame shape (Rounded/Border) or a fitted icon (Oval)

    fun drawBtn_blue_rounded(canvas: Canvas?, frame: RectF, isEnabled: Boolean, isPressed: Boolean) =
        fill(canvas, frame, if (isEnabled) pressedOf(cogo_blue, isPressed) else cogo_gray_light, shape = Shape.Rounded)
    /**
     * Same colours as drawBtn_blue_rounded, but Shape.Border strokes a 2-pixel outline instead of
     * filling.
     */
    fun drawBtn_blue_border_rounded(canvas: Canvas?, frame: RectF, isEnabled: Boolean, isPressed: Boolean) =
        fill(canvas, frame, if (isEnabled) pressedOf(cogo_blue, isPressed) else cogo_gray_light, shape = Shape.Border)
    /**
     * Pressed switches to the fixed cogo_red_dark rather than going through pressedOf.
     */
    fun drawBtn_red_border_rounded(canvas: Canvas?, frame: RectF, isEnabled: Boolean, isPressed: Boolean) =
        fill(canvas, frame, if (isEnabled) (if (isPressed) cogo_red_dark else cogo_status_red) else cogo_gray_light, shape = Shape.Border)
    /**
     * Passes enabled and pressed by position; when disabled, tone returns light gray whatever the
     * pressed state.
     */
    fun drawBtn_add_list_to_basket(canvas: Canvas?, frame: RectF, isEnabled: Boolean, isPressed: Boolean) =
        fill(canvas, frame, tone(21, isEnabled, isPressed), shape = Shape.Rounded)
    /**
     * Has no disabled state: only pressing changes the orange.
     */
    fun drawBtn_shop_selection_garmevik(canvas: Canvas?, frame: RectF, isPressed: Boolean) =
        fill(canvas, frame, pressedOf(cogo_garmevik_orange, isPressed), shape = Shape.Rounded)
    fun drawBtn_shop_selection_bioplant(canvas: Canvas?, frame: RectF, isPressed: Boolean) =
        fill(canvas, frame, pressedOf(cogo_bioplanet_green, isPressed), shape = Shape.Rounded)
    /**
     * Fitted with AspectFit, so in a frame that is not square the oval is a centred circle as wide
     * as the shorter side.
     */
    fun drawBtn_current_location(canvas: Canvas?, frame: RectF, isPressed: Boolean) = fill(canvas, frame, tone(22, pressed = isPressed), ResizingBehavior.AspectFit)
    fun drawBtn_add(canvas: Canvas?, frame: RectF, isEnabled: Boolean, isPressed: Boolean) = fill(canvas, frame, tone(23, isEnabled, isPressed), ResizingBehavior.AspectFit)
    fun drawBtn_bottom_search(canvas: Canvas?, frame: RectF, isPressed: Boolean) = fill(canvas, frame, tone(24, pressed = isPressed), ResizingBehavior.AspectFit)
    fun drawBtn_add_gray(canvas: Canvas?, frame: RectF, isPressed: Boolean) = fill(canvas, frame, pressedOf(cogo_gray, isPressed), ResizingBehavior.AspectFit)
    fun drawBtn_sort_android(canvas: Canvas?, frame: RectF, isPressed: Boolean) = fill(canvas, frame, tone(25, pressed = isPressed), ResizingBehavior.AspectFit)
    /**
     * Selected shows blue and unselected shows light gray; there is no pressed state.
     */
    fun drawBtn_check(canvas: Canvas?, frame: RectF, isSelected: Boolean) = fill(canvas, frame, if (isSelected) cogo_blue else cogo_gray_light, ResizingBehavior.AspectFit)
    /**
     * isFlashing goes in as the selected flag, so flashing raises the saturation to 1.
     */
    fun drawBtn_flash(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior, isFlashing: Boolean) = fill(canvas, frame, tone(26, selected = isFlashing), resizing)
    fun drawBtn_bar_code(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior, isPressed: Boolean) = fill(canvas, frame, tone(27, pressed = isPressed), resizing)
    fun drawBtn_close_no_circle(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior, isPressed: Boolean) = fill(canvas, frame, tone(28, pressed = isPressed), resizing)
    fun drawBtn_call(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior, isPressed: Boolean) = fill(canvas, frame, tone(29, pressed = isPressed), resizing)
    fun drawBtn_route(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior, isPressed: Boolean) = fill(canvas, frame, tone(30, pressed = isPressed), resizing)
    /**
     * Enabled shows gray, darkened when pressed; disabled shows light gray.
     */
    fun drawBtn_close_gray(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior, isEnabled: Boolean, isPressed: Boolean) =
        fill(canvas, frame, if (isEnabled) pressedOf(cogo_gray, isPressed) else cogo_gray_light, resizing)
    fun drawBtn_delete(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior, isEnabled: Boolean, isPressed: Boolean) = fill(canvas, frame, tone(31, isEnabled, isPressed), resizing)
    fun drawBtn_increase(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior, isEnabled: Boolean, isPressed: Boolean) = fill(canvas, frame, tone(32, isEnabled, isPressed), resizing)
    fun drawBtn_decrease(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior, isEnabled: Boolean, isPressed: Boolean) = fill(canvas, frame, tone(33, isEnabled, isPressed), resizing)
    fun drawBtn_assortment(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior, isEnabled: Boolean, isPressed: Boolean) = fill(canvas, frame, tone(34, isEnabled, isPressed), resizing)
    fun drawBtn_promotions(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior, isEnabled: Boolean, isPressed: Boolean) = fill(canvas, frame, tone(35, isEnabled, isPressed), resizing)
    fun drawBtn_favourites(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior, isEnabled: Boolean, isPressed: Boolean) = fill(canvas, frame, tone(36, isEnabled, isPressed), resizing)
    fun drawBtn_recipes(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior, isEnabled: Boolean, isPressed: Boolean) = fill(canvas, frame, tone(37, isEnabled, isPressed), resizing)
    /**
     * Uses all three states: disabled wins over both, pressed sets the value to 0.55 and selected
     * sets the saturation to 1.
     */
    fun drawBtn_add_to_list(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior, isEnabled: Boolean, isPressed: Boolean, isSelected: Boolean) =
        fill(canvas, frame, tone(38, isEnabled, isPressed, isSelected), resizing)
    fun drawBtn_remark(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior, isEnabled: Boolean, isPressed: Boolean, isSelected: Boolean) =
        fill(canvas, frame, tone(39, isEnabled, isPressed, isSelected), resizing)
    /** Invalid points show the status red instead of their own colour. */
    fun drawBtn_pickup_point(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior, isEnabled: Boolean, isPressed: Boolean, isValid: Boolean) =
        fill(canvas, frame, if (isValid) tone(40, isEnabled, isPressed) else pressedOf(cogo_status_red, isPressed), resizing)
    /**
     * Same rule as drawBtn_pickup_point: an invalid time shows status red, darkened when pressed,
     * even when the button is disabled.
     */
    fun drawBtn_pickup_time(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior, isEnabled: Boolean, isPressed: Boolean, isValid: Boolean) =
        fill(canvas, frame, if (isValid) tone(41, isEnabled, isPressed) else pressedOf(cogo_status_red, isPressed), resizing)
    fun drawBtn_delivery_point(canvas: Canvas?, frame: RectF, resizing: ResizingBehavior, isEnabled: Boolean, isPressed: Boolean, isValid: Boolean) =
        fill(canvas, frame, if (isValid) tone(42, isEnabled, isPressed) else pressedOf(cogo_status_red, isPressed), resizing)

    /** The badge count, when there is one, is written over the shape. */
    fun drawBtn_filter(canvas: Canvas?, context: Context?, frame: RectF, resizing: ResizingBehavior, hasBadge: Boolean, isPressed: Boolean, badgeText: String?) {
        // hasBadge doubles as the selected flag, so a filter with a badge is drawn at full
        // saturation.
        fill(canvas, frame, tone(43, pressed = isPressed, selected = hasBadge), resizing)
        // Without a badge the text is not written, even if badgeText is given.
        if (hasBadge) label(canvas, frame, badgeText, cogo_white)
    }

    /**
     * Two halves; the selected one is filled. Colours follow CogoSegmentedButton's labels: white on
     * the unselected half and blue on the selected one, the other way round with the blue border.
     */
    fun drawBtn_cogo_segmented_control_android(canvas: Canvas?, frame: RectF, backgroundTransparent: Boolean, borderBlue: Boolean, firstSegmentSelected: Boolean) {
        // The blue-border variant draws only an outline; otherwise the background is tone(44) at
        // the darker pressed value, 0.55.
        if (borderBlue) fill(canvas, frame, cogo_blue, shape = Shape.Border) else fill(canvas, frame, tone(44, pressed = true), shape = Shape.Rounded)
        // A copy of frame cut at its centre: the left half when the first segment is selected, the
        // right half otherwise.
        val half = RectF(frame).apply { if (firstSegmentSelected) right = centerX() else left = centerX() }
        // The selected half is blue when bordered or transparent, and white otherwise.
        fill(canvas, half, if (borderBlue || backgroundTransparent) cogo_blue else cogo_white, shape = Shape.Rounded)
    }

    /** Three segments from start to end; the selected one is filled, disabled labels are gray. */
    fun drawTab_control_segmented_blue_border_triple_android(
        canvas: Canvas?, context: Context?, frame: RectF, endText: String, middleText: String, startText: String,
        startEnabled: Boolean, middleEnabled: Boolean, endEnabled: Boolean,
        startSelected: Boolean, middleSelected: Boolean, endSelected: Boolean
    ) {
        // The outer blue outline covers the whole frame, and each third is drawn over it.
        fill(canvas, frame, cogo_blue, shape = Shape.Border)
        // Equal thirds, e.g. a 300-wide frame gives segments starting at left + 0, + 100 and +
        // 200.
        val w = frame.width() / 3
        // Segments are laid out start, middle, end, whatever the parameter order, which lists
        // endText first.
        listOf(Triple(startText, startEnabled, startSelected), Triple(middleText, middleEnabled, middleSelected), Triple(endText, endEnabled, endSelected))
            .forEachIndexed { i, (text, enabled, selected) ->
                val segment = RectF(frame.left + i * w, frame.top, frame.left + (i + 1) * w, frame.bottom)
                // Each selected flag fills its own third; the code does not check that only one is
                // selected.
                if (selected) fill(canvas, segment, cogo_blue, shape = Shape.Rounded)
                // Selected wins over enabled: a selected but disabled segment still gets white
                // text.
                label(canvas, segment, text, if (selected) cogo_white else if (enabled) cogo_blue else cogo_gray_light)
            }
    }

    // Backgrounds

    fun drawView_no_servicecost(canvas: Canvas?, context: Context?, frame: RectF, text: String?) {
        // Black text on a rounded tone(45) background; no label is drawn when text is null or
        // empty.
        fill(canvas, frame, tone(45), shape = Shape.Rounded)
        label(canvas, frame, text, cogo_black)
    }
    /**
     * Selected days are blue and the others gray, always as a whole-frame rounded shape.
     */
    fun drawView_time_slot_day_background(canvas: Canvas?, frame: RectF, isSelected: Boolean) = fill(canvas, frame, if (isSelected) cogo_blue else cogo_gray, shape = Shape.Rounded)
    fun drawView_chip_selected(canvas: Canvas?, frame: RectF) = fill(canvas, frame, tone(46), shape = Shape.Rounded)
    fun drawView_pickup_point_distance(canvas: Canvas?, frame: RectF) = fill(canvas, frame, cogo_background, shape = Shape.Rounded)
    /**
     * A whole-frame rounded shape in status red; the error text itself is drawn by the caller.
     */
    fun drawView_scan_error(canvas: Canvas?, frame: RectF) = fill(canvas, frame, cogo_status_red, shape = Shape.Rounded)
    fun drawView_background_time_slot_occupied(canvas: Canvas?, frame: RectF) = fill(canvas, frame, cogo_gray_light, shape = Shape.Rounded)

    // Images

    fun imageOfIcon_status_valid(canvasSize: Int = 18.px): Bitmap = image(canvasSize) { c, f -> fill(c, f, cogo_blue) }
    /**
     * isRed picks promotion red, otherwise gray; each call returns a new bitmap.
     */
    fun imageOfIcon_status_invalid(isRed: Boolean, canvasSize: Int = 18.px): Bitmap = image(canvasSize) { c, f -> fill(c, f, if (isRed) cogo_promotion_red else cogo_gray) }
    fun imageOfIcon_status_valid_green(canvasSize: Int): Bitmap = image(canvasSize) { c, f -> fill(c, f, cogo_green) }
    /**
     * Draws drawIcon_promo_free_service_cost, which is tone(16), over the whole bitmap.
     */
    fun imageOfIcon_promo_free_service_cost(canvasSize: Int): Bitmap = image(canvasSize) { c, f -> drawIcon_promo_free_service_cost(c, f) }
    /** A pie of [value] (0 to 1) of a full turn. */
    fun imageOfView_pie_progress(canvasSize: Int, value: Float): Bitmap = image(canvasSize) { c, f -> fill(c, f, cogo_blue, shape = Shape.Pie, sweep = value * 360f) }
}
