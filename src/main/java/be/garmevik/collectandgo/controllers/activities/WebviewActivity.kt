/*
 * Base screen that shows a web page or PDF in a WebView under a toolbar, with the title resource,
 * a Dutch URL, a French URL and request headers supplied by subclasses. loadView sets up the
 * toolbar and the WebView and registers a JavaScript bridge. localize sets the title, loads the
 * URL for the current app language and records the outbound link for analytics.
 */
package be.garmevik.collectandgo.controllers.activities

import android.webkit.WebView
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.FR
import be.garmevik.collectandgo.extensions.NL
import be.garmevik.collectandgo.extensions.basicMobileSettings
import be.garmevik.collectandgo.extensions.loadPdfOrUrl
import be.garmevik.collectandgo.extensions.setup
import be.garmevik.collectandgo.model.OutboundLink
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics
import be.garmevik.collectandgo.utilities.analytics.JSBridge
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.init
import com.dalreza.framework.utility.LanguageUtility
import java.net.URI

abstract class WebviewActivity : CogoToolbarActivity() {
    override val layout: Int = R.layout.fragment_webview

    override val toolbar: Toolbar? get() = findViewById(R.id.toolbar_webview)

    override fun localize() {
        findViewById<Toolbar>(R.id.toolbar_webview).title = titleResId.getString()

        // Pick the URL matching the current app language
        val url = when (LanguageUtility.language) {
            // Only NL and FR are handled; any other app language throws IllegalArgumentException
            // before anything is loaded, so subclasses must supply both URLs.
            NL -> urlNL
            FR -> urlFR
            else -> throw java.lang.IllegalArgumentException("Language has no privacy policy")
        }

        findViewById<WebView>(R.id.webview).loadPdfOrUrl(this, url, headers)

        // The full URL and its host are stored in SessionAnalytics as an OutboundLink before the
        // outbound-link event is tracked.
        val uri = URI(url)
        SessionAnalytics.outboundLink = OutboundLink(url, uri.host)
        CogoAnalytics.trackEvent(Event.OUTBOUND_LINK_EVENT)
    }


    override fun loadView() {
        toolbar?.setup(this)

        // webview
        findViewById<WebView>(R.id.webview).init()
        findViewById<WebView>(R.id.webview).basicMobileSettings()
        // Exposes a JSBridge object to scripts on the loaded page under a fixed interface name.
        findViewById<WebView>(R.id.webview).addJavascriptInterface(JSBridge(), "messageTealiumToAndroid")
    }

    @get:StringRes
    abstract val titleResId: Int

    abstract val urlNL: String

    abstract val urlFR: String

    abstract val headers: Map<String, String>

    override fun loadListeners() {}
}
