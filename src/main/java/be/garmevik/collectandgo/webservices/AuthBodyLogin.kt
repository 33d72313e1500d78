/*
 * Describes the JSON login request body, where login name and password fall back to defaults but
 * clientContext must be given.
 */
package be.garmevik.collectandgo.webservices

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthBodyLogin(
  @Json(name = "loginName") val loginName: String = "mobile-client@login.example",
  @Json(name = "password") val password: String = "PASSWORD_PLACEHOLDER",
  @Json(name = "clientContext") val clientContext: ClientContext
)
