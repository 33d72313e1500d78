/*
 * Web view screen that shows food information for one product. The article id from the intent
 * extra is put in place of a placeholder in both the Dutch and the French URL templates, which
 * come from remote configuration. Requests carry a fixed Referer header. Pinch zoom is enabled,
 * but the on-screen zoom buttons stay hidden.
 */
package be.garmevik.collectandgo.controllers.activities

import android.os.Bundle
import android.webkit.WebView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.analytics.Screen

class FICActivity : WebviewActivity() {
    companion object {
        const val TECHARTICLEID = "techArtidleId"
    }

    /**
     * This is built once when the instance is constructed, as a fresh map holding only the Referer
     * entry.
     */
    override val headers: Map<String, String> = getCustomHeaders()

    override val screen: Screen = Screen.FICLINK

    /**
     * The template is read and filled on every access. If the extra is missing, the placeholder
     * becomes an empty string, so the URL ends up with no article id.
     */
    override val urlNL: String
        get() = RemoteConfigSession.ficNL.replace("||TECH_ARTICLE_ID||", intent.getStringExtra(TECHARTICLEID)
                ?: "")

    override val urlFR: String
        get() = RemoteConfigSession.ficFR.replace("||TECH_ARTICLE_ID||", intent.getStringExtra(TECHARTICLEID)
                ?: "")

    override val startEnterAnim: Int?
        get() = R.anim.slide_in_right

    override val startExitAnim: Int?
        get() = R.anim.slide_out_left

    override val finishEnterAnim: Int?
        get() = R.anim.slide_in_left

    override val finishExitAnim: Int?
        get() = R.anim.slide_out_right

    override val titleResId: Int
        get() = R.string.label_product_detail_fic_title

    private fun getCustomHeaders(): MutableMap<String, String> {
        val customHeaders: MutableMap<String, String> = HashMap()
        customHeaders["Referer"] = "https://grocery-pickup.example"
        return customHeaders
    }

    /**
     * The WebView only exists once super.onCreate has set the layout, because findViewById returns
     * null before that.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<WebView>(R.id.webview).settings.builtInZoomControls = true
        findViewById<WebView>(R.id.webview).settings.displayZoomControls = false
    }
}
