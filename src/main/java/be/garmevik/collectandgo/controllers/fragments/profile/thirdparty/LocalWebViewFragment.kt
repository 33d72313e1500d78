/*
 * Shows one third party in a WebView. newInstance stores the name, a URL and an inline html
 * document in the arguments. loadView prefers the html and falls back to the URL, and the toolbar
 * title is the party name.
 */
package be.garmevik.collectandgo.controllers.fragments.profile.thirdparty

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.fragments.CogoToolbarFragment
import be.garmevik.collectandgo.model.analytics.Screen
import com.dalreza.framework.extensions.init

/**
 * Shows one third party: its own html when given, else its web page.
 */
class LocalWebViewFragment : CogoToolbarFragment() {

    /**
     * This fragment sets no analytics screen.
     */
    override val screen: Screen? = null
    override val layout = R.layout.fragment_webview
    override val toolbar: Toolbar? get() = view?.findViewById(R.id.toolbar_webview)

    override fun loadListeners() {
    }

    override fun loadView() {
        // When html is present the URL is never loaded. When both are null the WebView stays
        // blank.
        val html = arguments?.getString(HTML)
        requireView().findViewById<WebView>(R.id.webview).apply {
            init()
            // A null base URL makes the WebView treat the inline document as having no real origin
            // (about:blank).
            if (html != null) loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
            else arguments?.getString(URL)?.let { loadUrl(it) }
        }
    }

    override fun localize() {
        toolbar?.title = arguments?.getString(NAME)
    }

    companion object {
        private const val NAME = "partyName"
        private const val URL = "url"
        private const val HTML = "htmlDocument"

        /**
         * Either url or htmlDocument may be null. Nulls are stored as is, and getString then
         * returns null for them.
         */
        fun newInstance(partyName: String, url: String?, htmlDocument: String?) = LocalWebViewFragment().apply {
            arguments = Bundle().apply {
                putString(NAME, partyName)
                putString(URL, url)
                putString(HTML, htmlDocument)
            }
        }
    }
}
