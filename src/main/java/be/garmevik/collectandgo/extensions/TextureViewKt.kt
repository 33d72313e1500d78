/*
 * Turns a TextureView's four surface callbacks into optional lambdas, so a caller passes only the
 * handlers it needs and the others do nothing.
 */
package be.garmevik.collectandgo.extensions

import android.graphics.SurfaceTexture
import android.view.TextureView

/**
 * Each call replaces any listener set before. The lambdas are inlined into one anonymous listener
 * object, so they must be crossinline.
 */
inline fun TextureView.onSurfaceTextureListener(
    crossinline onSurfacetextureAvailable: (
        surface: SurfaceTexture,
        width: Int,
        height: Int
    ) -> Unit = { _, _, _ -> },
    crossinline onSurfaceTextureSizeChanged: (
        surface: SurfaceTexture, width: Int, height: Int
    ) -> Unit = { _, _, _ -> },
    crossinline onSurfaceTextureDestroyed: (surface: SurfaceTexture) -> Boolean = { true },
    crossinline onSurfaceTextureUpdated: (surface: SurfaceTexture) -> Unit = {}
) =
    setSurfaceTextureListener(object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            onSurfacetextureAvailable(surface, width, height)
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            onSurfaceTextureSizeChanged(surface, width, height)
        }

        // The default returns true, which lets the view release the SurfaceTexture once this
        // returns. Pass false to keep the surface and release it yourself.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean =
            onSurfaceTextureDestroyed(surface)

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            onSurfaceTextureUpdated(surface)
        }
    })
