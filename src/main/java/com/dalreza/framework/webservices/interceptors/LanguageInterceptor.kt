/*
 * Adds the current LanguageUtility language to each outgoing request URL as a query parameter,
 * then passes the rewritten request down the chain.
 */
package com.dalreza.framework.webservices.interceptors

import com.dalreza.framework.utility.LanguageUtility
import okhttp3.Interceptor
import okhttp3.Response

@Deprecated(message = "This should be replaced by a local implementation.",
    level = DeprecationLevel.WARNING
)
class LanguageInterceptor(private val languageKey: String = "language") : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // addQueryParameter appends rather than replaces, so a key that is already in the URL
        // appears twice.
        val url = request.url
            .newBuilder()
            .addQueryParameter(languageKey, LanguageUtility.language)
            .build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
