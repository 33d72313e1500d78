/*
 * Starts the app's splash activity with a Uri as its data, so the app can open a given screen; a
 * null context does nothing.
 */
@file:JvmName("WidgetExtensionKt")

package be.garmevik.collectandgo.widgets

import android.content.Context
import android.content.Intent
import android.net.Uri

import be.garmevik.collectandgo.controllers.activities.SplashLoadingActivity

fun openAppWithData(context: Context?, data: Uri) {
    if (context != null) {
        val intent = Intent(context, SplashLoadingActivity::class.java).apply {
            this.data = data
            // NEW_TASK lets a non-activity context such as a broadcast receiver start the
            // activity, and CLEAR_TASK removes the existing task first.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }
}
