/*
 * A floating action button whose icon is drawn by REFPaintCode and picked by the button_type_debug
 * XML attribute. The constructors read the styled attributes once and put the view on a software
 * layer. Each onDraw calls scaleToDisplayDensity on the canvas, sizes the shared frame with getDp,
 * draws the chosen icon, calls scaleFromDisplayDensity, and only then calls super.onDraw.
 */
package com.dalreza.framework.debugmodule

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dalreza.framework.R
import com.dalreza.framework.extensions.getDp
import com.dalreza.framework.extensions.scaleFromDisplayDensity
import com.dalreza.framework.extensions.scaleToDisplayDensity

class PaintCodeDebugButton : FloatingActionButton {

	/**
	 * Stays null when the view is built without an AttributeSet, and then drawPaintCode draws no
	 * icon.
	 */
	private var paintcodeDebugButtonAttribute: TypedArray? = null

	/**
	 * Reused on every draw so that no RectF is allocated per frame.
	 */
	private var frame = RectF()

	constructor(context: Context) : this(context, null)

	constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

	override fun onDraw(canvas: Canvas?) {
		if (canvas != null) canvas.scaleToDisplayDensity()

		// The frame uses getDp of the pixel size, so it matches a canvas that is in the dp-scaled
		// state.
		frame.set(
				0f,
				0f,
				getDp(width),
				getDp(height)
		)

		drawPaintCode(canvas, frame)

		if (canvas != null) canvas.scaleFromDisplayDensity()

		// Runs after the icon, so anything the button draws itself lands on top of it.
		super.onDraw(canvas)
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		if (attrs != null) {
			paintcodeDebugButtonAttribute = context.obtainStyledAttributes(attrs, R.styleable.PaintCodeDebugButton)
		}

		setLayerType(View.LAYER_TYPE_SOFTWARE, null)
	}

	private fun drawPaintCode(canvas: Canvas?, frame: RectF) {
		// A missing attribute reads as 0, which matches no branch. For example, 1003 selects
		// drawBtnLanguageRotation.
		val typeOfButton: Int? = paintcodeDebugButtonAttribute?.getInteger(R.styleable.PaintCodeDebugButton_button_type_debug, 0)
		if (typeOfButton != null) {

			if (typeOfButton == 1000) {
				// Only this icon is drawn without a resizing behaviour or the pressed state.
				REFPaintCode.drawBtnDebug(canvas, frame)
			} else if (typeOfButton == 1001) {
				// Passing isPressed makes the icon follow the pressed state on each redraw.
				REFPaintCode.drawBtnLogViewer(canvas, frame, REFPaintCode.ResizingBehavior.AspectFit, isPressed)
			} else if (typeOfButton == 1002) {
				REFPaintCode.drawBtnLanguageKey(canvas, frame, REFPaintCode.ResizingBehavior.AspectFit, isPressed)
			} else if (typeOfButton == 1003) {
				REFPaintCode.drawBtnLanguageRotation(canvas, frame, REFPaintCode.ResizingBehavior.AspectFit, isPressed)
			} else if (typeOfButton == 1004) {
				REFPaintCode.drawBtnLanguageLongLabels(canvas, frame, REFPaintCode.ResizingBehavior.AspectFit, isPressed)
			} else if (typeOfButton == 1005) {
				REFPaintCode.drawBtnCrash(canvas, frame, REFPaintCode.ResizingBehavior.AspectFit, isPressed)
			} else if (typeOfButton == 1006) {
				REFPaintCode.drawBtnNonFatal(canvas, frame, REFPaintCode.ResizingBehavior.AspectFit, isPressed)
			} else if (typeOfButton == 1007) {
				REFPaintCode.drawBtnMore(canvas, frame, REFPaintCode.ResizingBehavior.AspectFit, isPressed)
			}

		}
	}

}
