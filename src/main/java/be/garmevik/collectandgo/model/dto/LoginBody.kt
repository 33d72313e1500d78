/*
 * Request body carrying a single access token under the key accessToken.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginBody(
    @Json(name = "accessToken")
    val accessToken: String
)
