/*
 * Request body carrying one required string, written to JSON as "primary".
 */
package be.garmevik.collectandgo.model.delivery

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateContactBody(
    @Json(name = "primary") val primary: String,
)
