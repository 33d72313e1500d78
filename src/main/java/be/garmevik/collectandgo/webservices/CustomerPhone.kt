/*
 * Pairs a phone's country and number; both strings are required when read from JSON.
 */
package be.garmevik.collectandgo.webservices

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomerPhone(
        @Json(name = "country")val country:String,
        @Json(name = "number") val number:String
)
