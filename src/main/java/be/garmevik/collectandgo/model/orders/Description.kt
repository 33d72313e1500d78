/*
 * Holds a text value with its language, read from JSON keys of the same names.
 */
package be.garmevik.collectandgo.model.orders

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Description(
	@Json(name = "language") val language: String,
	@Json(name = "value") val value: String
)
