/*
 * Wraps a single identifier string that Moshi serializes under the key identifier.
 */
package be.garmevik.collectandgo.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateListBody(
    @Json(name = "identifier")
    val identifier: String)
