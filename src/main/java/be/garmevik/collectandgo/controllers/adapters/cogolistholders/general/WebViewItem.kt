/*
 * Row model for a web banner, built by a Builder that defaults to a non-emergency banner with a
 * no-op click callback; build copies the url, the marketing-spot object, the flag and the
 * callback.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.model.espots.BaseMarketingSpotRecipe

/**
 * Adapter item: a rounded web banner loading [url]; onClicked gets the links tapped in it.
 * Emergency banners are half as tall.
 */
data class WebViewItem(
        val url: String?,
        val webViewObject: BaseMarketingSpotRecipe?,
        val emergency: Boolean,
        val onClicked: (String) -> Unit
) {
    class Builder {
        var url: String? = null
        var webViewObject: BaseMarketingSpotRecipe? = null
        var emergency = false
        private var onClicked: (String) -> Unit = {}

        fun onClicked(block: (String) -> Unit) { onClicked = block }

        fun build() = WebViewItem(url, webViewObject, emergency, onClicked)
    }
}
