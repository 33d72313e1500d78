/*
 * Adds a JSON content type and a bearer Authorization header to every request, picking the token
 * from the session each time.
 */
package be.garmevik.collectandgo.webservices.interceptors

import be.garmevik.collectandgo.session
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the Xtra token as bearer (the access token in test mode); XTRATokenAuthenticator renews it
 * when the server answers 401.
 */
class XtraAuthenticationInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = if (session.isTestMode) session.accessToken else session.xtraToken
        // header() replaces any value the request already had under these names.
        val request = chain.request().newBuilder()
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .build()
        return chain.proceed(request)
    }
}
