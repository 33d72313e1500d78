/*
 * Inspects every Cogo API response: it stores any JSESSIONID cookie, passes successful responses
 * through and turns failures into either a token-renewal retry or a thrown exception. Cookie
 * failures go to reNewTokenService, which uses the two companion fields to escalate across
 * repeated failures of one URL. Other failures go to handleCogoApiErrorFlow, which throws a
 * CogoApiErrorException or, failing that, a NonFatalCogoApiException with diagnostic data.
 */
package be.garmevik.collectandgo.webservices.interceptors

import be.garmevik.collectandgo.CogoApplication
import be.garmevik.collectandgo.controllers.adapters.DefaultOnDataMismatchAdapter
import be.garmevik.collectandgo.model.errors.CogoApiErrorCode
import be.garmevik.collectandgo.model.errors.CogoApiErrorResponse
import be.garmevik.collectandgo.model.exceptions.CogoApiErrorException
import be.garmevik.collectandgo.model.exceptions.NonFatalCogoApiException
import be.garmevik.collectandgo.model.exceptions.UnAuthenticatedException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.data
import be.garmevik.collectandgo.webservices.AuthenticationController
import be.garmevik.collectandgo.webservices.ServiceGenerator
import be.garmevik.toolkit.util.IntegrationUtility
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.dalreza.framework.extensions.toZulu
import com.dalreza.framework.logmodule.Log
import com.squareup.moshi.Moshi
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class CogoApiNonFatalInterceptor : Interceptor {

    /**
     * Shared by every instance: the URL of the last cookie failure and of the last one that
     * triggered a synchronous token refresh.
     */
    companion object {
        var lastFailedRequest: String? = null
        var lastFailedReAuthenticationRequest: String? = null
    }

    @Throws(NonFatalCogoApiException::class, UnAuthenticatedException::class, CogoApiErrorException::class, NullPointerException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The cookie check runs before the success test, so failed responses update the stored
        // session id too.
        chain.proceed(chain.request()).let { response ->

            checkForJSESSIONID(response)

            if (response.isSuccessful) return response
            val initialRequest = chain.request()
            val url = initialRequest.url.toString()
            // string() consumes the body, so the text is read once here and passed to every later
            // step.
            val errorBody = response.body?.string()
            // Any body containing the text 401 counts as a cookie error, without parsing.
            if (errorBody?.contains("401") == true) { //Cookie Errors
                return reNewTokenService(url, response, initialRequest, errorBody)
            }
            try {
                // A null body makes require throw IllegalArgumentException, which the catch turns
                // into a non-fatal exception recording "no body".
                require(errorBody != null)
                Moshi.Builder().add(DefaultOnDataMismatchAdapter.newFactory(CogoApiErrorResponse::class.java, null)).build()
                    .adapter(CogoApiErrorResponse::class.java).fromJson(errorBody).also {
                        // Only the first error's code is checked; an invalid-cookie code returns
                        // the retried response straight out of intercept.
                        it?.errors?.firstOrNull()?.errorC?.let { errorCode ->
                            if (errorCode == CogoApiErrorCode.ERR_INVALID_COOKIE) return reNewTokenService(url, response, initialRequest, errorBody)
                        }
                    }
                lastFailedReAuthenticationRequest = null
                lastFailedRequest = null
                // handleCogoApiErrorFlow throws instead of returning, so its exception lands in
                // the catch below, which clears the state and runs the same flow again.
                throw handleCogoApiErrorFlow(response, errorBody)
            } catch (ex: Exception) {
                // UnAuthenticatedException passes through unchanged; any other failure, including
                // one from a retried call, goes through handleCogoApiErrorFlow.
                if (ex is UnAuthenticatedException) throw ex
                lastFailedReAuthenticationRequest = null
                lastFailedRequest = null
                throw handleCogoApiErrorFlow(response, errorBody)
            }
        }
    }

    private fun reNewTokenService(url: String, response: Response, initialRequest: Request, errorBody: String): Response {
        // For one URL, a first cookie failure only records it and retries; a repeat adds a
        // synchronous token refresh before retrying; a third clears both fields and throws
        // UnAuthenticatedException. Non-cookie errors clear both fields.
        if (url != lastFailedRequest) lastFailedRequest = url
        else {
            if (url == lastFailedReAuthenticationRequest) {
                lastFailedReAuthenticationRequest = null
                lastFailedRequest = null
                throw UnAuthenticatedException(errorBody)
            }
            else {
                lastFailedReAuthenticationRequest = url
                IntegrationUtility.getInstance().refreshTokenSynchronous(CogoApplication.instance)
                val request = onHidden401(response)
                Log.debug("CALL FAILED Attempt ReAuthentication on XTRA AND WCS for call:\n${initialRequest.url}\nWith error:\n$errorBody")
                // The retried response from ecogoAuthenticatedTokenSystClient, wrapped by
                // FirebasePerfOkHttpClient, replaces the failed one.
                return FirebasePerfOkHttpClient.execute(ServiceGenerator.ecogoAuthenticatedTokenSystClient.newCall(request))
            }
        }
        val request = onHidden401(response)
        Log.debug("CALL FAILED Attempt ReAuthentication on WCS for call\n${initialRequest.url}\nWith error:\n$errorBody")
        return FirebasePerfOkHttpClient.execute(ServiceGenerator.ecogoAuthenticatedTokenSystClient.newCall(request))
    }

    private fun onHidden401(response: Response): Request {
        var request = response.request
        val builder = request.newBuilder()
        // Renewal and the header rebuild run in a coroutine on Dispatchers.Main; this function
        // does not wait and returns whatever request holds at that moment.
        GlobalScope.launch(Dispatchers.Main) {
            AuthenticationController.renewTokenSuspend()
            request = builder.header("WCToken", session.wcToken)
                .header("WCTrustedToken", session.wcTrustedToken)
                .header("Content-Type", "application/json")
                .header("Authorization", "Bearer " + session.xtraToken)
                .build()
        }
        return request
    }

    /**
     * Never returns normally: it throws a CogoApiErrorException for the first error in a parsable
     * body, otherwise a NonFatalCogoApiException when the body is null or unparsable or lists no
     * errors.
     */
    @Throws(
        CogoApiErrorException::class,
        NonFatalCogoApiException::class
    )
    @Suppress("DEPRECATION")
    fun handleCogoApiErrorFlow(response: Response, errorbody: String?): Exception {
        Log.debug("ERROR_BODY ${errorbody ?: "no body"}")
        try {
            errorbody?.let {
                Moshi.Builder().add(DefaultOnDataMismatchAdapter.newFactory(CogoApiErrorResponse::class.java, null)).build()
                    .adapter(CogoApiErrorResponse::class.java).fromJson(it)?.apply {
                        errors?.forEach { error ->
                            throw CogoApiErrorException(error)
                        }
                    }
            }
        } catch (ex: Throwable) {
            if (ex is CogoApiErrorException)
                throw ex
            else {
                throw createNonFatalException(response, errorbody)
            }
        }
        throw createNonFatalException(response, errorbody)
    }

    private fun createNonFatalException(response: Response, errorbody: String?): Exception {
        val url = response.request.url.toString()
        val info: HashMap<String, String> = hashMapOf()
        info["httpCode"] = response.code.toString()
        info["responseMessage"] = response.message
        info["timeSent"] = Date(response.sentRequestAtMillis).toZulu()
        info["timeResponse"] = Date(response.receivedResponseAtMillis).toZulu()
        info["errorBody"] = errorbody ?: "no body"

        // Session data is merged last, so any matching keys replace the values set above.
        info.putAll(session.data(response.code.toString()))

        val logInfo = StringBuilder()
        logInfo.append(response.request.url.toString())
        for (key in info.keys) logInfo.append("\n $key : ${info[key]} ")
        Log.debug("API_EXCEPTION $logInfo")

        return NonFatalCogoApiException(url, info)
    }

    private fun checkForJSESSIONID(response: Response) {
        // Only the first Set-Cookie header with JSESSIONID is used; the value between JSESSIONID=
        // and the first semicolon is kept, so "JSESSIONID=ab12; Path=/" stores ab12.
        response.headers.firstOrNull { header -> header.first == "Set-Cookie" && header.second.contains("JSESSIONID") }?.apply {
            session.jSessionId = second.substringAfter("JSESSIONID=").substringBefore(';')
        }
    }
}
