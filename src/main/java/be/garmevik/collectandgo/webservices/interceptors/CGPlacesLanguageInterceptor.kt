/*
 * Rewrites each request URL, putting LanguageUtility.language wherever the literal text LANGUAGE
 * appears, so service URLs can carry a language placeholder.
 */
package be.garmevik.collectandgo.webservices.interceptors

import com.dalreza.framework.utility.LanguageUtility
import okhttp3.Interceptor
import okhttp3.Response

class CGPlacesLanguageInterceptor : Interceptor {
    companion object {
        const val LANGUAGE = "LANGUAGE"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // String.replace swaps every occurrence anywhere in the URL, path or query alike; a URL
        // without the placeholder passes through unchanged.
        val newRequest = request
            .newBuilder()
            .url(request.url.toString().replace(LANGUAGE, LanguageUtility.language))
            .method(request.method, request.body)
            .build()
        return chain.proceed(newRequest)
    }
}
