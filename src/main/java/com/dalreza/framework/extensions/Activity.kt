/*
 * Window helpers for an Activity. setBackGround renders a caller's drawing into a screen-sized
 * bitmap and installs it as the window background. hideNavigationBar removes the title and
 * switches the window to fullscreen with the navigation bar hidden.
 */
package com.dalreza.framework.extensions

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.WindowManager

/* Sets the Background in such a way that the draw function works out of the box */
fun Activity.setBackGround(backgroundColor: Int = Color.WHITE, draw: (Canvas, RectF) -> Unit) {
	val displayMetrics = DisplayMetrics()
	windowManager.defaultDisplay.getMetrics(displayMetrics)
	val width = displayMetrics.widthPixels
	// Adds getNavigationBarHeight so the bitmap also spans that bar. For example, 1080x1920 pixels
	// plus a 96-pixel bar gives a 1080x2016 bitmap.
	val height = displayMetrics.heightPixels + getNavigationBarHeight(this)
	val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
	bitmap.eraseColor(backgroundColor)
	val canvas = Canvas(bitmap)

	// Scaling by displayDensity lets draw work in dp, and the dp frame from getDp then covers the
	// whole bitmap.
	canvas.scale(displayDensity, displayDensity)

	draw(canvas, RectF(0f, 0f, getDp(width), getDp(height)))
	val d = BitmapDrawable(resources, bitmap)
	window.setBackgroundDrawable(d)
}

/* Hides the title, the status bar and the Navigation Bar */
fun Activity.hideNavigationBar() {
	// requestWindowFeature only takes effect when it is called before the content view is set.
	requestWindowFeature(Window.FEATURE_NO_TITLE)
	window.setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN
	)

	val decorView: View = window.decorView

	decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
}
