/*
 * Appends a WebViewItem built from a builder block to the adapter, and computes the banner height
 * that the view holder applies for a given width.
 */
@file:JvmName("WebviewItemKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.roundedWebview(block: WebViewItem.Builder.() -> Unit) {
    itemsList.add(WebViewItem.Builder().apply(block).build())
}

internal fun expectedHeight(maxWidth: Float, emergency: Boolean): Float {
    // Height grows linearly with width, so a width of 1000 px gives about 576 px normally, or
    // about 288 px in emergency mode.
    val webViewAssetsFactor: Float = if (emergency) 0.28819445f else 0.5763052f
    return maxWidth * webViewAssetsFactor
}
