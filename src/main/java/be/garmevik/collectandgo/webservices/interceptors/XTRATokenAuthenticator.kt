/*
 * Answers a rejected response by obtaining a fresh XTRA token and resending the request with it as
 * the bearer token. In test mode the session's access token is used as is; otherwise the token is
 * refreshed synchronously and read back from TokenHelper. Up to three attempts are made, each
 * failure followed by a five-second sleep on the calling thread. After that the user is sent to
 * the shop selection screen, the session is logged out and null is returned.
 */
package be.garmevik.collectandgo.webservices.interceptors

import android.content.Intent
import be.garmevik.collectandgo.CogoApplication
import be.garmevik.collectandgo.currentCogoActivity
import be.garmevik.collectandgo.controllers.activities.SessionError
import be.garmevik.collectandgo.controllers.activities.ShopSelectionActivity
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.AppErrorHelper
import be.garmevik.toolkit.util.IntegrationUtility
import be.garmevik.toolkit.util.TokenHelper
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * This authenticator regenerates the XTRA token and adds it to the rejected request
 */
class XTRATokenAuthenticator : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {

        return try {
            var request = response.request
            val requestBuilder = request.newBuilder()
            var failed = true
            var lastError: Throwable? = null
            var i = 0

            // Up to three attempts to get a new token
            while (i < 3 && failed) {
                try {
                    var xtraAccessToken: String?
                    if (session.isTestMode) {
                        xtraAccessToken = session.accessToken
                    } else {
                        val refreshedSuccessful = IntegrationUtility.getInstance().refreshTokenSynchronous(CogoApplication.getInstance())

                        if (!refreshedSuccessful) {
                            throw IllegalStateException("XtraToken refresh failed")
                        }

                        xtraAccessToken = TokenHelper.getInstance().getAccessToken(CogoApplication.getInstance())
                    }

                    // A blank token counts as a failed attempt, just like a failed refresh.
                    if (xtraAccessToken.isNullOrBlank()) {
                        throw IllegalStateException("XtraToken is null or blank")
                    }


                    // Only Content-Type and Authorization are replaced; any WCS headers of the
                    // original request are kept as they were.
                    request = requestBuilder
                        .header("Content-Type", "application/json")
                        .header("Authorization", "Bearer ${xtraAccessToken}")
                        .build()

                    failed = false
                } catch (e: Throwable) {
                    lastError = e
                    //Wait 5 seconds
                    Thread.sleep(5000)
                    i++
                }
            }

            if (failed && lastError != null) {
                SessionError.currentError = AppErrorHelper.notAuthenticated
                // lastError is a Throwable; if it is an Error rather than an Exception, the outer
                // catch does not take it and it propagates out of authenticate.
                throw lastError
            }
            return request
        } catch (e: Exception) {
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

            // Logout runs after navigation here, the reverse of the order in
            // WCSTokenAuthenticator.
            session.logout()
            return null
        }
    }
}
