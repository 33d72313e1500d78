/*
 * Carries two required string tokens that Moshi reads from the JSON keys WCToken and
 * WCTrustedToken.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginResponse(
    @Json(name = "WCToken")
    val wcToken: String,
    @Json(name = "WCTrustedToken")
    val wcTrustedToken: String
)
