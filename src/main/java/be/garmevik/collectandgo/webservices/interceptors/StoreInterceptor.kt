/*
 * Rewrites each request's URL with the store id from remote config, reading the id again for every
 * request.
 */
package be.garmevik.collectandgo.webservices.interceptors

import be.garmevik.collectandgo.model.RemoteConfigSession
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Puts the store id from remote config in place of the literal "STOREID" in the URL, so service
 * paths use that placeholder. Without a store id the request goes out unchanged.
 */
class StoreInterceptor : Interceptor {
    companion object {
        const val STOREID = "STOREID"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val storeId = RemoteConfigSession.storeId
        val url = request.url.toString()
        if (storeId.isNullOrEmpty() || !url.contains(STOREID)) return chain.proceed(request)
        // Every occurrence is replaced, e.g. .../stores/STOREID/products with store id 123 becomes
        // .../stores/123/products.
        return chain.proceed(request.newBuilder().url(url.replace(STOREID, storeId)).build())
    }
}
