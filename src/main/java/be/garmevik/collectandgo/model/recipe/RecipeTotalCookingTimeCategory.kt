/*
 * Holds a cooking time category's description and integer id, read from same-named JSON keys.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecipeTotalCookingTimeCategory(
    @Json(name = "description") val description: String,
    @Json(name = "id") val id: Int
)
