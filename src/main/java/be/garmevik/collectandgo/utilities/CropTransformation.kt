package be.garmevik.collectandgo.utilities

import android.content.Context

/**
 * Applies a CropTransformation with both offsets at 0, which the name reads as keeping the top of
 * the image.
 */
fun GlideRequest<*>.topCrop(ctx: Context): GlideRequest<*> {
    return transform(CropTransformation(ctx, 0f, 0f))
}
