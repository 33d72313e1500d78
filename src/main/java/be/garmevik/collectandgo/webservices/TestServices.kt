/*
 * Retrofit endpoint that posts an AuthBodyLogin and suspends until the parsed token pair arrives.
 */
package be.garmevik.collectandgo.webservices

import retrofit2.http.Body
import retrofit2.http.POST

interface TestServices {

    @POST("ecustomermw/rest/v2/nl/customers/authenticate")
    suspend fun auth(@Body body: AuthBodyLogin): TokensAuth
}
