/*
 * Request body holding a postal code and a country code; Kotlin callers who omit countryCode get
 * "BE".
 */
package be.garmevik.collectandgo.model.delivery

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegionBody(
        @Json(name = "postalCode") val postalCode: String,
        @Json(name = "countryCode") val countryCode: String = "BE"
)
