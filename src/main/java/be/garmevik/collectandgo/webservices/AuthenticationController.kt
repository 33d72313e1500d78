/*
 * Authenticates the Xtra user against the WCS backend and then sends the user on from the current
 * activity to onboarding or home. login switches to Dispatchers.IO, refreshes the Xtra token and
 * calls renewTokenSuspend. renewTokenSuspend first requests a session id through getJSessionID,
 * then exchanges session.xtraToken for WC tokens written onto the shared session. Failures are
 * logged and rethrown, or raised as UnAuthenticatedException. onBoardingScreen decides from prefs,
 * remote config and session flags whether to fetch banner URLs, then starts the next activity and
 * finishes the caller.
 */
package be.garmevik.collectandgo.webservices

import android.app.Activity
import android.content.Intent
import android.os.NetworkOnMainThreadException

import be.garmevik.collectandgo.BuildConfig
import be.garmevik.collectandgo.CogoApplication
import be.garmevik.collectandgo.prefs
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsUnauthenticatedService
import be.garmevik.collectandgo.controllers.activities.HomeActivity
import be.garmevik.collectandgo.controllers.activities.OnBoardingActivity
import be.garmevik.collectandgo.controllers.activities.SessionError
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.dto.LoginBody
import be.garmevik.collectandgo.model.enums.AppEnvironment
import be.garmevik.collectandgo.model.exceptions.UnAuthenticatedException
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.utilities.AppErrorHelper
import be.garmevik.toolkit.util.IntegrationUtility

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

object AuthenticationController {
    suspend fun login() {
        withContext(Dispatchers.IO) {
            // Checked before any network call, so an unauthenticated session fails at once without
            // refreshing a token.
            if (!session.isAuthenticated) throw UnAuthenticatedException("Xtra user is not Authenticated")
            // The Xtra access token is refreshed first, because renewTokenSuspend sends
            // session.xtraToken to the login call.
            if (!IntegrationUtility.getInstance().refreshTokenSynchronous(CogoApplication.instance)) throw UnAuthenticatedException("Login refresh accessToken failed.")
            renewTokenSuspend()
        }
    }

    /**
     * Despite its name this is a blocking function: it uses runBlocking and a synchronous
     * execute(), so it must run off the main thread, as login ensures via Dispatchers.IO.
     */
    @Throws(Exception::class)
    fun renewTokenSuspend() {
        if (!session.isAuthenticated) throw UnAuthenticatedException("Xtra user is not Authenticated")

        try {
            getJSessionID()
        } catch (e: Exception) {
            // Records which step failed in SessionError.currentError before logging, then rethrows
            // so the caller still receives the original exception.
            SessionError.currentError = AppErrorHelper.missingJSessionID
            e.logException()
            throw e
        }

        try {
            // With Retrofit, execute().body() is null for unsuccessful responses, so an HTTP error
            // ends up as UnAuthenticatedException; both tokens are written only from a non-null
            // body.
            wcsUnauthenticatedService.loginCall(LoginBody(session.xtraToken)).execute().body()?.let { loginRequest ->
                session.wcToken = loginRequest.wcToken
                session.wcTrustedToken = loginRequest.wcTrustedToken
            } ?: run {
                throw UnAuthenticatedException("Invalid response: LoginRequest")
            }
        } catch (e: NetworkOnMainThreadException) {
            e.logException()
            throw e
        }
    }

    fun onBoardingScreen(activity: Activity) {
        // Onboarding is attempted only when it has not been shown, remote config enables it and
        // the session is not in test mode; otherwise Home opens directly.
        if (!prefs.onboardingshowed && RemoteConfigSession.enableOnboardingScreen && !session.isTestMode) {
            var blocks: MutableList<String> = mutableListOf()
            // For example, version name 2.3.1 becomes 2_3_1, giving keys APP_ONBOARDING_2_3_1_0
            // through APP_ONBOARDING_2_3_1_4.
            var vName = BuildConfig.VERSION_NAME.replace(".","_")
            // Launched on Main so that startActivity and finish run on the UI thread after all
            // five lookups have finished.
            GlobalScope.launch(Dispatchers.Main) {
                // Onboarding banners are looked up per app version, slots 0 to 4
                for (i in 0..4) {
                    // A failing slot is logged and skipped, so the remaining slots are still
                    // tried.
                    try {
                        var json = EspotsController.getBannerUrls("APP_ONBOARDING_${vName}_${i}")
                        if (json!=null) {
                            blocks.add(json)
                        }
                    } catch (ex: Exception) {
                        ex.logException()
                    }
                }
                // Blank and whitespace-only entries are dropped; if none remain, Home opens
                // exactly as when onboarding is disabled.
                blocks = blocks.filter { !it.trim().isBlank() }.toMutableList()
                if (!blocks.isEmpty()){
                    session.onBoardingUrls = blocks.toList()
                    val intent = Intent(activity, OnBoardingActivity::class.java).apply {
                        // Each branch uses the same flag pair and finishes the calling activity so
                        // it does not stay on the back stack.
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    }
                    activity.startActivity(intent, null)
                    activity.finish()
                } else {
                    val intent = Intent(activity, HomeActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    }
                    activity.startActivity(intent, null)
                    activity.finish()
                }
            }
        } else {
            val intent = Intent(activity, HomeActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            activity.startActivity(intent, null)
            activity.finish()
        }
    }

    // Requests a session id from the unauthenticated service when the session still needs its initial one
    @Throws(InterruptedException::class)
    fun getJSessionID() {
        // runBlocking keeps the calling thread waiting until the request returns, which is why
        // renewTokenSuspend can rely on it having finished.
        runBlocking {
            // The request is made only while the session still needs its initial id, and only for
            // SYST, PROD and STORE; any other environment makes no call.
            if (session.initialJSessionIdRequest) {
                when (session.environment) {
                    AppEnvironment.SYST -> wcsUnauthenticatedService.getJSessionId()
                    AppEnvironment.PROD -> wcsUnauthenticatedService.getJSessionId()
                    AppEnvironment.STORE -> wcsUnauthenticatedService.getJSessionId()
                    else -> {}
                }
            }
        }
    }
}
