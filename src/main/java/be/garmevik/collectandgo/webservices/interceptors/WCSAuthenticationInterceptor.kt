/*
 * Stamps every outgoing request with the session's WCS tokens, a JSON content type and a bearer
 * token before passing it down the chain.
 */
package be.garmevik.collectandgo.webservices.interceptors

import be.garmevik.collectandgo.session
import okhttp3.Interceptor
import okhttp3.Response

class WCSAuthenticationInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val chainRequest = chain.request()
        // An authenticated session sends the XTRA token and test mode sends the access token;
        // otherwise the header becomes "Bearer " with nothing after it.
        val token = when {
            session.isAuthenticated -> session.xtraToken
            session.isTestMode -> session.accessToken
            else -> ""
        }
        val modifiedRequest = chainRequest.newBuilder()
            .header("WCToken", session.wcToken)
            .header("WCTrustedToken", session.wcTrustedToken)
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $token")
            .method(chainRequest.method, chainRequest.body)
            .build()

        return chain.proceed(modifiedRequest)
    }
}
