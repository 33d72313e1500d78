// Stand-in for ML Kit's InputImage (com.google.mlkit:vision-common is not served here): a bitmap
// and the clockwise rotation that makes it upright.
package com.google.mlkit.vision.common

import android.graphics.Bitmap
import android.graphics.Matrix

class InputImage private constructor(val bitmapInternal: Bitmap, val rotationDegrees: Int) {
    val width get() = bitmapInternal.width
    val height get() = bitmapInternal.height

    /** The bitmap turned upright. */
    internal fun uprightBitmap(): Bitmap =
        if (rotationDegrees == 0) bitmapInternal
        else Bitmap.createBitmap(bitmapInternal, 0, 0, width, height, Matrix().apply { postRotate(rotationDegrees.toFloat()) }, true)

    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int): InputImage {
            require(rotationDegrees % 90 == 0 && rotationDegrees in 0..270) { "Invalid rotation. Only 0, 90, 180 or 270 is supported." }
            return InputImage(bitmap, rotationDegrees)
        }
    }
}
