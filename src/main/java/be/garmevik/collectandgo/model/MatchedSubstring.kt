/*
 * JSON model of a matched substring, given by its offset and length.
 */
package be.garmevik.collectandgo.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MatchedSubstring(
    @Json(name = "length") val length: Int,
    @Json(name = "offset") val offset: Int
)
