/*
 * Holds a preparation time category's description and integer id; Moshi generates its JSON adapter
 * from the annotation.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecipeTotalPreparationTimeCategory(
        @Json(name = "description") val description: String,
        @Json(name = "id") val id: Int
)
