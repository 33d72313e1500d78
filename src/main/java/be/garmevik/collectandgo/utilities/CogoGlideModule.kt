/*
 * Registers the app's Glide module, so Glide generates the app-level GlideApp API.
 */
package be.garmevik.collectandgo.utilities

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class CogoGlideModule : AppGlideModule()
