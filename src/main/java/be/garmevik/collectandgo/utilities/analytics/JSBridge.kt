package be.garmevik.collectandgo.utilities.analytics

import android.webkit.JavascriptInterface
import android.widget.Toast
import com.dalreza.framework.currentActivity

class JSBridge {

    /**
     * The [JavascriptInterface] annotation is required to expose native method to Javascript
     */
    @JavascriptInterface
    fun showMessageInNative(message: String) {
        // Runs with whatever activity is current when the page calls in.
        Toast.makeText(currentActivity(), message, Toast.LENGTH_LONG).show()
    }

}
