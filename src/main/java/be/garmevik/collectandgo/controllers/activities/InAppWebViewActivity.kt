/*
 * Shows any web page whose address arrives in the URL extra, using the same address for both
 * languages, and watches in-page navigation for links that map to app screens. Each navigation is
 * parsed into a DeepLinkObject on the shared session. A recognised link finishes this screen and
 * leaves the object set, while an unrecognised one is cleared again. The web view client is
 * installed on every resume, after the base resume logic has run.
 */
package be.garmevik.collectandgo.controllers.activities

import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.extensions.basicMobileSettings
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.enums.toShop
import be.garmevik.collectandgo.utilities.DeepLinkObject
import be.garmevik.collectandgo.utilities.TypeDeepLink

class InAppWebViewActivity : WebviewActivity() {

    /**
     * A missing extra gives an empty string.
     */
    override val urlNL: String
        get() = this.intent.getStringExtra(URL) ?: ""

    override val urlFR: String
        get() = this.intent.getStringExtra(URL) ?: ""

    override val screen: Screen
        get() = Screen.OPENWEBVIEW

    override val titleResId: Int
        get() = R.string.app_name

    override val headers: Map<String, String> = emptyMap()

    override val startEnterAnim: Int?
        get() = R.anim.slide_in_right

    override val startExitAnim: Int?
        get() = R.anim.slide_out_left

    override val finishEnterAnim: Int?
        get() = R.anim.slide_in_left

    override val finishExitAnim: Int?
        get() = R.anim.slide_out_right

    override fun onResume() {
        super.onResume()
        findViewById<WebView>(R.id.webview).basicMobileSettings()
        findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                setDeepLinkObject(Uri.parse(url))
                // Returning false in both branches lets the WebView load the URL itself.
                if (session.deepLinkObject?.typeDeepLink == TypeDeepLink.NothingFound) {
                    session.deepLinkObject = null
                    return false
                }
                // A recognised link leaves session.deepLinkObject set after this screen closes.
                finish()
                return false
            }
        }
    }

    /**
     * Classifies a URL and always overwrites session.deepLinkObject. For example, a one-segment
     * path OrderDetail becomes ReservationDetail with the session's shop and language, and a
     * one-segment path Home becomes NothingFound.
     */
    fun setDeepLinkObject(url: Uri) {
        val listPathSegments = url.pathSegments
        // Only URLs on the expected deep-link host with at least one path segment are parsed. Any
        // other host, or an empty path, falls through to NothingFound.
        if (listPathSegments.isNotEmpty() && url.host == "www.deeplink-host.example") {
            listPathSegments.let {
                // With one or two segments, only "OrderDetail" as the first segment matches;
                // anything else is marked NothingFound.
                if (it.size < 3) {
                    if (it[0] == "OrderDetail") {
                        session.deepLinkObject = DeepLinkObject(session.shop, session.currentLanguageId, TypeDeepLink.ReservationDetail, url.toString())
                    } else {
                        session.deepLinkObject = DeepLinkObject(session.shop, session.currentLanguageId, TypeDeepLink.NothingFound, url.toString())
                    }
                } else {
                    // With three or more segments, the first becomes the shop through toShop and
                    // the second is kept as the language id. The third picks the type from that
                    // language's table. For example, segments s, fr, recherche give Search, while
                    // s, de, zoek give NothingFound because only nl and fr are mapped. Further
                    // segments do not affect the type, but they stay in the stored URL string.
                    session.deepLinkObject = DeepLinkObject(
                            it[0].toShop(),
                            it[1],
                            when (it[1]) {
                                "nl" -> when (it[2]) {
                                    "promoties" -> TypeDeepLink.Promotion
                                    "weekmenu" -> TypeDeepLink.RecipeDetail
                                    "zoek" -> TypeDeepLink.Search
                                    "assortiment" -> TypeDeepLink.Detail
                                    "recipe-list" -> TypeDeepLink.RecipeList
                                    else -> TypeDeepLink.NothingFound
                                }
                                "fr" -> when (it[2]) {
                                    "menu-de-la-semaine" -> TypeDeepLink.RecipeDetail
                                    "assortiment" -> TypeDeepLink.Detail
                                    "recherche" -> TypeDeepLink.Search
                                    "promotions" -> TypeDeepLink.Promotion
                                    "recipe-list" -> TypeDeepLink.RecipeList
                                    else -> TypeDeepLink.NothingFound
                                }

                                else -> TypeDeepLink.NothingFound

                            }, url.toString())
                }
            }
        } else {
            session.deepLinkObject = DeepLinkObject(session.shop, session.currentLanguageId, TypeDeepLink.NothingFound, url.toString())
        }
    }

    companion object {
        /**
         * Intent extra key that callers use to pass the page address.
         */
        const val URL = "urlOpenView"
    }
}
