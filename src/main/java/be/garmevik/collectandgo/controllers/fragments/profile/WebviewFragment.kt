/*
 * Base class for profile pages that are plain web pages. A subclass supplies the title resource
 * and a Dutch and a French address. loadView prepares the WebView and loads the French address
 * only when the app language is FR, and the Dutch one for any other language.
 */
package be.garmevik.collectandgo.controllers.fragments.profile

import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.fragments.CogoToolbarFragment
import be.garmevik.collectandgo.extensions.FR
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.init
import com.dalreza.framework.utility.LanguageUtility

/**
 * A page of the profile shown from the web: the Dutch or French address, after the app language.
 */
abstract class WebviewFragment : CogoToolbarFragment() {

    /** String resource of the toolbar title. */
    abstract val title: Int
    /**
     * Loaded for every language other than FR.
     */
    abstract val urlNL: String
    abstract val urlFR: String

    override val layout = R.layout.fragment_webview
    override val toolbar: Toolbar? get() = view?.findViewById(R.id.toolbar_webview)

    override fun loadListeners() {
    }

    override fun loadView() {
        requireView().findViewById<WebView>(R.id.webview).apply {
            init()
            // Any language but FR falls back to urlNL.
            loadUrl(if (LanguageUtility.language == FR) urlFR else urlNL)
        }
    }

    override fun localize() {
        // The title resource is resolved again on every localize, so it follows a language change.
        toolbar?.title = title.getString()
    }
}
