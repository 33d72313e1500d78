package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import android.net.http.SslError
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.basicMobileSettings
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.utilities.analytics.JSBridge

import com.dalreza.framework.extensions.invisible
import com.dalreza.framework.extensions.show

import kotlin.math.roundToInt

class WebViewItemView(v: View) : RecyclerView.ViewHolder(v) {

    fun bind(item: WebViewItem): Unit? {

        return with(itemView) {

            try {
                findViewById<WebView>(R.id.bannerTop).basicMobileSettings()
                findViewById<WebView>(R.id.bannerTop).addJavascriptInterface(JSBridge(), "messageTealiumToAndroid")

                // Each bind has its own flag, captured by the client below. Any of the three error
                // callbacks sets it (the resource one only for the main frame), and onPageFinished
                // then keeps the banner and its card hidden.
                var bError = false

                // Hidden until onPageFinished decides whether to show it, so a half-loaded or
                // failed page is never visible.
                findViewById<WebView>(R.id.bannerTop).invisible()

                findViewById<WebView>(R.id.bannerTop).loadUrl(item.url)

                findViewById<WebView>(R.id.bannerTop).webViewClient = object : WebViewClient() {
                    // A URL containing "htm" that differs from item.url goes to onClicked, and the
                    // banner reloads so it stays on its own page. Any other URL is loaded in
                    // place. Returning true keeps the WebView from loading the URL itself as well.
                    override fun shouldOverrideUrlLoading(
                        view: WebView,
                        url: String
                    ): Boolean {
                        // page links other than the banner itself are handed to onClicked

                        if (url.contains("htm")) {

                            if (url != item.url)
                                item.onClicked(url)

                            view.reload()
                        } else {
                            view.loadUrl(url)
                        }
                        return true
                    }

                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)

                        findViewById<WebView>(R.id.bannerTop).show(!bError)
                        findViewById<CardView>(R.id.cv_webview).show(!bError)

                        // size the banner to the height expected for its width
                        findViewById<WebView>(R.id.bannerTop).post {
                            // Posted so the width is read after layout, when it is no longer zero.
                            // Only the height depends on the content; the width always matches the
                            // parent.
                            val layoutParams: ViewGroup.LayoutParams = findViewById<WebView>(R.id.bannerTop).layoutParams
                            layoutParams.height =
                                expectedHeight(findViewById<WebView>(R.id.bannerTop).width.toFloat(), item.emergency).roundToInt()
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                            findViewById<WebView>(R.id.bannerTop).layoutParams = layoutParams

                        }
                    }

                    override fun onReceivedError(
                        view: WebView?,
                        errorCode: Int,
                        description: String?,
                        failingUrl: String?
                    ) {
                        super.onReceivedError(view, errorCode, description, failingUrl)
                        bError = true
                    }

                    override fun onReceivedSslError(
                        view: WebView?,
                        handler: SslErrorHandler?,
                        error: SslError?
                    ) {
                        super.onReceivedSslError(view, handler, error)
                        bError = true
                    }

                    override fun onReceivedError(
                        view: WebView?,
                        request: WebResourceRequest?,
                        error: WebResourceError?
                    ) {
                        super.onReceivedError(view, request, error)
                        if (request?.isForMainFrame == true)
                            bError = true
                    }
                }

            } catch (ex: Exception) {
                // The exception is logged, then error() rethrows its message as
                // IllegalStateException. With a null message nothing is rethrown, and bind returns
                // null.
                ex.logException()
                ex.message?.let { error(message = it) }

            }


        }

    }

}
