/*
 * Adds an x-Gateway-APIKey header carrying RemoteConfigSession.cgPlacesKey to each outgoing
 * request, but only when that key is non-empty.
 */
package be.garmevik.collectandgo.webservices.interceptors

import be.garmevik.collectandgo.model.RemoteConfigSession
import okhttp3.Interceptor
import okhttp3.Response

class CGPlacesHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val xApiKey = RemoteConfigSession.cgPlacesKey

        // An empty key forwards the request as it is, so no blank header is sent; header()
        // replaces any existing value of that name.
        request = if (!xApiKey.isEmpty()){
            request.newBuilder()
                .header("x-Gateway-APIKey", xApiKey)
                .method(request.method, request.body)
                .build()
        } else
            request
        return chain.proceed(request)
    }
}
