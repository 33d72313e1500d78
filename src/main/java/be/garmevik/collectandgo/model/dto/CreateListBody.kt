/*
 * Request body with two required strings, identifier and shopType, serialised to JSON by Moshi.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateListBody(
    @Json(name = "identifier")
    val identifier: String,
    @Json(name = "shopType")
    val shopType: String
)
