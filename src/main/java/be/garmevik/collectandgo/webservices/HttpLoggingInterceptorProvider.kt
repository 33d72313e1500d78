/*
 * Supplies a new HttpLoggingInterceptor, made with its no-argument constructor, on every invoke.
 */
package be.garmevik.collectandgo.webservices

import okhttp3.logging.HttpLoggingInterceptor

internal object HttpLoggingInterceptorProvider : () -> HttpLoggingInterceptor {
    override fun invoke(): HttpLoggingInterceptor = HttpLoggingInterceptor()
}
