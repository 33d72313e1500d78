/*
 * Wraps a single required string read from the JSON key "value".
 */
package be.garmevik.collectandgo.model.assortment

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Value(
    @Json(name = "value")
    val value: String
)
