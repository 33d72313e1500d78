/*
 * Glide bitmap transformation that scales an image to cover the target size and crops the overflow
 * at a chosen anchor, plus a request extension anchored at the top-left. The equals, hashCode and
 * disk-cache key all include both offsets, so results with different anchors are cached
 * separately.
 */
package be.garmevik.collectandgo.utilities

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Both offsets are 0, so the top and left edges of the image are kept.
 */
fun GlideRequest<*>.topCrop(ctx: Context): GlideRequest<*> {
    return transform(CropTransformation(ctx, 0f, 0f))
}

/**
 * Scales the image to fill the target and crops what sticks out. [horizontalOffset] and
 * [verticalOffset] (0 to 1) place the kept part: 0 keeps the left/top, 0.5 the centre, 1 the
 * right/bottom.
 */
class CropTransformation(
    context: Context,
    private val horizontalOffset: Float,
    private val verticalOffset: Float
) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        if (toTransform.width == outWidth && toTransform.height == outHeight) return toTransform
        // The larger ratio makes the scaled image cover both dimensions, e.g. 200x100 into 100x100
        // gives max(0.5, 1) = 1.
        val scale = maxOf(outWidth.toFloat() / toTransform.width, outHeight.toFloat() / toTransform.height)
        // The overflow is negative, so the offset shifts the image left: 200 wide into 100 gives
        // dx = -100 * offset, 0 for left, -50 for centre.
        val dx = (outWidth - toTransform.width * scale) * horizontalOffset
        val dy = (outHeight - toTransform.height * scale) * verticalOffset
        val matrix = Matrix().apply {
            setScale(scale, scale)
            postTranslate(dx, dy)
        }
        // Reuses a pooled bitmap and falls back to ARGB_8888 when the source config is null.
        val result = pool.get(outWidth, outHeight, toTransform.config ?: Bitmap.Config.ARGB_8888)
        TransformationUtils.setAlpha(toTransform, result)
        Canvas(result).drawBitmap(toTransform, matrix, Paint(Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG))
        return result
    }

    override fun equals(other: Any?) =
        other is CropTransformation && other.horizontalOffset == horizontalOffset && other.verticalOffset == verticalOffset

    override fun hashCode() = ID.hashCode() * 31 + horizontalOffset.hashCode() * 17 + verticalOffset.hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$horizontalOffset$verticalOffset".toByteArray(Key.CHARSET))
    }

    private companion object {
        const val ID = "be.garmevik.collectandgo.utilities.CropTransformation"
    }
}
