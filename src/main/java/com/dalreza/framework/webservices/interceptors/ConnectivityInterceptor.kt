/*
 * Stops every OkHttp call before it is sent unless NetworkUtility reports both an active network
 * and internet access.
 */
package com.dalreza.framework.webservices.interceptors

import com.dalreza.framework.utility.NetworkUtility
import com.dalreza.framework.webservices.exceptions.NetworkException
import okhttp3.Interceptor
import okhttp3.Response

class ConnectivityInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return if (NetworkUtility.isNetworkAvailable() && NetworkUtility.isInternetAvailable()) {
            chain.proceed(chain.request())
        } else {
            // Being an IOException, this fails the call through OkHttp's normal error path.
            throw NetworkException()
        }
    }
}
