/*
 * Answers a rejected response by refreshing the XTRA token, logging in to WCS with it and
 * rebuilding the request with the new WCS and XTRA headers, which OkHttp then sends again. Each
 * attempt runs synchronously on the calling thread, and every failure, including a null login
 * body, costs a five-second sleep before the next try. If three attempts fail, the error is marked
 * as not authenticated and the session is logged out. The current activity is then replaced by the
 * shop selection screen, and null is returned so OkHttp gives up with the original response.
 */
package be.garmevik.collectandgo.webservices.interceptors

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import be.garmevik.collectandgo.CogoApplication
import be.garmevik.collectandgo.currentCogoActivity
import be.garmevik.collectandgo.controllers.activities.SessionError
import be.garmevik.collectandgo.controllers.activities.ShopSelectionActivity
import be.garmevik.collectandgo.model.dto.LoginBody
import be.garmevik.collectandgo.model.exceptions.UnAuthenticatedException
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.AppErrorHelper
import be.garmevik.collectandgo.wcsUnauthenticatedService
import be.garmevik.toolkit.util.IntegrationUtility
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * This authenticator regenerates the WCS tokens by refreshing the XTRA token and calling login
 */
class WCSTokenAuthenticator : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {

        return try {
            var request = response.request
            // The builder comes from the original request, and header() replaces existing values,
            // so a retried request carries only the new tokens.
            val requestBuilder = request.newBuilder()
            // canStart blocks a new attempt until the wait after the last failure ends.
            // i counts only failed attempts, so at most three are made.
            var canStart = true
            var failed = true
            var lastError: Throwable? = null
            var i = 0

            // Up to three attempts to get a new token
            while (i < 3 && failed) {
                if (canStart) {
                    canStart = false
                    try {
                        val refreshedSuccessful =
                            IntegrationUtility.getInstance().refreshTokenSynchronous(CogoApplication.getInstance())

                        if (!refreshedSuccessful) {
                            throw IllegalStateException("XtraToken refresh failed")
                        }

                        if (!session.isAuthenticated) {
                            throw IllegalStateException("XtraToken is empty")
                        }

                        // The login is a blocking call; the tokens in its body are stored in the
                        // session before the headers are built from them.
                        wcsUnauthenticatedService.loginCall(LoginBody(session.xtraToken)).execute().body()?.let {
                            session.wcToken = it.wcToken
                            session.wcTrustedToken = it.wcTrustedToken

                            request = requestBuilder
                                .header("WCToken", session.wcToken)
                                .header("WCTrustedToken", session.wcTrustedToken)
                                .header("Content-Type", "application/json")
                                .header("Authorization", "Bearer ${session.xtraToken}")
                                .build()

                            failed = false
                        } ?: throw UnAuthenticatedException("Invalid response: $response")
                    } catch (e: Throwable) {
                        lastError = e
                        e.logException()
                        //Wait 5 seconds on this thread, then count the attempt
                        SystemClock.sleep(5000)
                        canStart = true
                        i++
                    }
                }
            }

            // Three failed attempts mean about fifteen seconds of sleeping, after which lastError
            // holds the third error and is rethrown into the outer handler.
            if (failed && lastError != null) {
                SessionError.currentError = AppErrorHelper.notAuthenticated
                throw lastError
            }
            return request
        } catch (e: Throwable) {
            e.logException()
            session.logout()
            // Create and show error
            val errorName = SessionError.currentError?.errorName ?: ""
            // Get the currentActivity and return to the Shop Selection
            currentCogoActivity?.let {
                val intent = Intent(it, ShopSelectionActivity::class.java)
                intent.putExtra("showError", errorName)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                it.startActivity(intent, null)
                it.finish()
            }
            // Null tells OkHttp to stop retrying and return the rejected response.
            return null
        }
    }
}
