/*
 * Holds the settings that vary with the build flavour, and lets every outgoing request be
 * redirected to a single backend host. backendUrl is the shared switch. Setting it also pushes the
 * value into the toolkit's ServiceGenerator, backendInterceptor reads it on each request, and
 * toBackend rewrites the URL. onStart fills it from a system property only when nothing set it
 * earlier, so a value set in code before start wins.
 */
package be.garmevik.collectandgo

import android.app.Application
import be.garmevik.toolkit.model.services.ServiceGenerator
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor

/**
 * Settings that depend on the build flavour ([BuildConfig.FLAVOR]: `str` or `tst`).
 */
object Environment {

    /**
     * Only the exact flavour string tst counts as test; any other flavour, including str, takes
     * the production branch of xtraType, xtraLogging and analyticsName.
     */
    private val isTst get() = BuildConfig.FLAVOR == "tst"

    /**
     * When set (e.g. `http://127.0.0.1:8080/`), every host the app calls is replaced by this one;
     * the path stays. Null keeps the app's own hosts. [onStart] reads it from the system property
     * `cogo.backendUrl` when it is not set yet. The Xtra toolkit follows the same setting.
     */
    var backendUrl: String? = null
        set(value) {
            field = value
            // Keeps the toolkit's clients and this app's interceptor on the same override,
            // including a reset to null.
            ServiceGenerator.baseUrlOverride = value
        }

    /** Client id the Xtra toolkit logs in with. */
    const val xtraClient = "collectandgo"

    /** Toolkit build type: 0 test, 1 syst, 2 prod. */
    val xtraType: Int get() = if (isTst) 0 else 2

    /**
     * Logging is on for debug builds of any flavour and for every tst build.
     */
    val xtraLogging: Boolean get() = BuildConfig.DEBUG || isTst

    const val urlStaticImage = "https://static.storechain.example/"

    /** Host of the web shop whose links open the app. */
    const val deepLinkNamespace = "grocery-pickup.example"

    /**
     * Example: version name 8.0.3 with code 12214 gives "8.0.3 (12214)".
     */
    val fullVersion: String get() = "${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})"

    val analyticsName: String get() = if (isTst) "test" else "production"

    const val analyticsBrand = "collectandgo"

    /** True when the app runs under Robolectric or Espresso. */
    val isRunningTest: Boolean by lazy {
        // Each class is looked up by name, and a ClassNotFoundException means that framework is
        // absent; the result is computed once, on first read.
        listOf("org.robolectric.Robolectric", "androidx.test.espresso.Espresso").any {
            try {
                Class.forName(it)
                true
            } catch (e: ClassNotFoundException) {
                false
            }
        }
    }

    /** Sends each request to [backendUrl] instead of its own host, when that is set. */
    val backendInterceptor = Interceptor { chain ->
        val request = chain.request()
        // backendUrl is read per request, so a change takes effect on the next call; when it is
        // null the request goes on unchanged.
        chain.proceed(backendUrl?.let { request.newBuilder().url(toBackend(request.url.toString())).build() } ?: request)
    }

    /**
     * [url] with its scheme, host and port replaced by those of [backendUrl] (whose path is put in front),
     * re-encoding what java.net.URI refuses (a raw '|' in a query), as the JDK server parses it so.
     */
    fun toBackend(url: String): String {
        // toHttpUrl throws IllegalArgumentException on a malformed URL, for both the backend and
        // the request.
        val backend = backendUrl?.toHttpUrl() ?: return url
        val original = url.toHttpUrl()
        return original.newBuilder().scheme(backend.scheme).host(backend.host).port(backend.port)
            .encodedPath(backend.encodedPath.trimEnd('/') + original.encodedPath).build().toUri().toString()
    }

    fun onStart(app: Application) {
        // Only an unset backendUrl is filled. If the property is absent, getProperty returns null
        // and the setter still runs, pushing null into ServiceGenerator.
        if (backendUrl == null) backendUrl = System.getProperty("cogo.backendUrl")
    }
}
