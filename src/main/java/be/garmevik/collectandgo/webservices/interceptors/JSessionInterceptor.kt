/*
 * Attaches the stored JSESSIONID as a Cookie header to outgoing requests, skipping when none is
 * stored and, in the TEST environment, for URLs containing colloginidentity.
 */
package be.garmevik.collectandgo.webservices.interceptors

import be.garmevik.collectandgo.model.enums.AppEnvironment
import be.garmevik.collectandgo.session
import okhttp3.Interceptor
import okhttp3.Response

class JSessionInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val jSessionID = session.jSessionId ?: return chain.proceed(original)
        val request =
            if (session.environment == AppEnvironment.TEST && original.url.toString().contains("colloginidentity")) original
            else chain.request().newBuilder().addHeader("Cookie", "JSESSIONID=$jSessionID").build()

        return chain.proceed(request)
    }
}
