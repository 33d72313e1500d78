/*
 * Loads pages into a WebView and sends URLs ending in "pdf" through the Google Docs viewer, with a
 * spinner dialog shown while it loads. Other helpers turn off scrolling or set JavaScript and
 * wide-viewport options. loadPdfOrUrl installs its own WebViewClient, whose captured flag and
 * counter decide whether to reroute a link, retry an empty page or hide the spinner.
 */
package be.garmevik.collectandgo.extensions

import android.view.MotionEvent
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import be.garmevik.collectandgo.controllers.dialogs.CogoSpinnerDialog

fun WebView.loadPdfOrUrl(context: FragmentActivity, url: String, headers: Map<String, String> = emptyMap()) {
    val dialog = CogoSpinnerDialog()
    var notLoaded = true
    var reloads = 3
    webViewClient = object : WebViewClient() {
        // Only the first PDF link is rerouted to the viewer. Later links and any non-PDF link
        // return false, so the WebView loads them itself.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (notLoaded) {
                if (url.endsWith("pdf")) {
                    view.loadUrl("https://docs.google.com/gview?embedded=true&url=$url", headers)
                    notLoaded = false
                    return true
                }
            }
            return false
        }
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The PDF viewer sometimes finishes with an empty page; it is reloaded up to three times,
            // then the spinner is hidden whatever the page shows
            if(view?.contentHeight == 0 && url != null && url.endsWith("pdf") && reloads-- > 0) view.reload()
            else dialog.hide()
        }
    }
    val toBeLoaded = if (url.endsWith("pdf")) {
        settings.builtInZoomControls = true
        "https://docs.google.com/gview?embedded=true&url=$url"
    } else url
    if (url.endsWith("pdf")) dialog.show(context)
    loadUrl(toBeLoaded, headers)
}

fun WebView.disableScrolling(){
    isVerticalScrollBarEnabled = false
    isHorizontalScrollBarEnabled = false
    // Returning true for move events consumes them, so the page cannot be dragged. Taps and other
    // actions still reach the WebView.
    setOnTouchListener { _, event -> event.action == MotionEvent.ACTION_MOVE }
}

fun WebView.basicMobileSettings(){
    settings.javaScriptEnabled = true
    settings.loadWithOverviewMode = true
    settings.useWideViewPort = true
}
