/*
 * Recovers failed WCS calls by resending them through a separate authenticated client, first after
 * a WCS token renewal and, on the next failure of the same URL, after a synchronous XTRA refresh
 * as well. Two companion fields shared by every instance record which URL reached which stage.
 * Success clears both fields, and a third failure of that URL clears them and returns the failed
 * response.
 */
package be.garmevik.collectandgo.webservices.interceptors

import be.garmevik.collectandgo.CogoApplication
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.webservices.AuthenticationController
import be.garmevik.collectandgo.webservices.ServiceGenerator
import be.garmevik.toolkit.util.IntegrationUtility
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.dalreza.framework.logmodule.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * This interceptor detects if a WCS call failed and retries it, first with a renewed WCS token,
 * then with regenerated XTRA and WCS tokens
 */
class WCSApiErrorInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())

        if (!response.isSuccessful) {
            response = handleException(chain, response)
            // Success after a retry clears both stages, so the next failure of any URL starts
            // again at stage one.
            if (response.isSuccessful) {
                lastFailedRequest = null
                lastFailedReAuthenticationRequest = null
            }
        }

        return response
    }

    private fun handleException(chain: Interceptor.Chain, response: Response): Response {
        val chainRequest = chain.request()
        val urlAsString = chainRequest.url.toString()
        // Reading the body consumes it, so the text is kept for logging and for rebuilding the
        // body if the call is given up.
        val responseBody: String? = response.body?.string()

        // URLs are compared as full strings, query included. Example: URL A fails (stage one,
        // lastFailedRequest = A), fails again (stage two), then fails a third time (reset and
        // return).
        return if (urlAsString != lastFailedRequest) {
            // retry the call once, with a renewed WCS token
            lastFailedRequest = urlAsString
            val request = onHidden401(response)
            Log.debug("CALL FAILED Attempt ReAuthentication on WCS for call\n${chainRequest.url}\nWith error:\n$responseBody")
            FirebasePerfOkHttpClient.execute(ServiceGenerator.ecogoAuthenticatedTokenSystClient.newCall(request))
        } else if (urlAsString != lastFailedReAuthenticationRequest) {
            // retry the call once more, but regenerating the access and xtra tokens
            lastFailedReAuthenticationRequest = urlAsString
            IntegrationUtility.getInstance().refreshTokenSynchronous(CogoApplication.getInstance())
            val request = onHidden401(response)
            Log.debug("CALL FAILED Attempt ReAuthentication on XTRA AND WCS for call:\n${chainRequest.url}\nWith error:\n$responseBody")
            FirebasePerfOkHttpClient.execute(ServiceGenerator.ecogoAuthenticatedTokenSystClient.newCall(request))
        } else {
            // both retries failed, reset the state and return the failed response
            lastFailedReAuthenticationRequest = null
            lastFailedRequest = null
            // The saved text becomes a new body with the original content type; a null body stays
            // null.
            response.newBuilder().body(responseBody?.toResponseBody(response.body?.contentType())).build()
        }
    }

    private fun onHidden401(response: Response): Request {
        val originalRequest = response.request
        val originalRequestBuilder = originalRequest.newBuilder()
        var modifiedRequest = originalRequest
        // The launched block runs on the main dispatcher, renewing the token and then rebuilding
        // the request with the session's WCS and XTRA headers.
        GlobalScope.launch(Dispatchers.Main) {
            AuthenticationController.renewTokenSuspend()
            modifiedRequest = originalRequestBuilder
                .header("WCToken", session.wcToken)
                .header("WCTrustedToken", session.wcTrustedToken)
                .header("Content-Type", "application/json")
                .header("Authorization", "Bearer ${session.xtraToken}")
                .build()
        }

        return modifiedRequest
    }


    companion object {
        var lastFailedRequest: String? = null
        var lastFailedReAuthenticationRequest: String? = null
    }
}
