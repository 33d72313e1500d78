package com.dalreza.framework.extensions

import com.dalreza.framework.webservices.interceptors.ConnectivityInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

// Timeouts
fun OkHttpClient.Builder.withTimeOut(connectSeconds: Long, writeSeconds: Long, readSeconds: Long): OkHttpClient.Builder {
    // All values are in seconds; in OkHttp a zero means no timeout for that phase.
    connectTimeout(connectSeconds, TimeUnit.SECONDS)
    writeTimeout(writeSeconds, TimeUnit.SECONDS)
    readTimeout(readSeconds, TimeUnit.SECONDS)

    return this
}

/**
 * Sets timeout of 30 seconds for connect, write, and read operations.
 */
fun OkHttpClient.Builder.withShortTimeOut() =
        withTimeOut(30, 30, 30)

/**
 * Sets timeout of 30 seconds for connect and 120 seconds for write and read operations.
 */
fun OkHttpClient.Builder.withLongTimeOut() =
        withTimeOut(30, 120, 120)


// Interceptors
/**
 * Adds all given interceptors
 */
fun OkHttpClient.Builder.add(vararg interceptors: Interceptor): OkHttpClient.Builder {
    // Interceptors are added, and so run, in the order given, after any already on the builder.
    interceptors.forEach {
        this.addInterceptor(it)
    }

    return this
}

/**
 * Registered as an application interceptor, so it runs before the network is used.
 */
fun OkHttpClient.Builder.checkConnectivity() =
        addInterceptor(ConnectivityInterceptor())

// Currently adds no logging interceptor and returns the builder unchanged.
@Deprecated("Use local implementation, otherwise logs may not be visible.", level = DeprecationLevel.WARNING)
fun OkHttpClient.Builder.addLoggingIfDebug(
        level: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BASIC): OkHttpClient.Builder {
    // The level argument is ignored and nothing is added.
    return this
}
