package be.garmevik.collectandgo.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF

import com.dalreza.framework.extensions.px

/*
* Extension functions for Bitmaps and images
* */

/*
* Return PaintCode image as a bitmap using the methodRef defined in the PaintCode generated file
* */
fun getImageBitmap(
    height: Int,
    width: Int,
    paintcodeDrawingMethod: (Canvas, RectF) -> Unit
): Bitmap {
    // Sizes are given in dp and converted to pixels, so the bitmap and the drawing rect match the
    // device density.
    val w = width.px
    val h = height.px
    return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        .apply { paintcodeDrawingMethod(Canvas(this), RectF(0f, 0f, w.toFloat(), h.toFloat())) }
}

/*
* Extension method to crop barcode scan from a picture.
* This is taken as the top half of the image.
* */
fun Bitmap.cropForScan(): Bitmap {
    val width = width
    // Integer division drops a pixel on odd heights, e.g. 1081 gives a 540-pixel crop.
    val height = height / 2
    return Bitmap.createBitmap(this, 0, 0, width, height)
}
