/*
 * Holds the access and refresh token strings from the authentication response; both are non-null
 * and required.
 */
package be.garmevik.collectandgo.webservices

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TokensAuth(
        @Json(name = "access_token")
        val access_token: String,
        @Json(name = "refresh_token")
        val refresh_token: String
)
