/*
 * Holds one allergen entry as three required strings, mapped by Moshi from JSON keys of the same
 * names.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Allergen(
    @Json(name = "code")
    val code: String,
    @Json(name = "allergenLevel")
    val allergenLevel: String,
    @Json(name = "description")
    val description: String
)
