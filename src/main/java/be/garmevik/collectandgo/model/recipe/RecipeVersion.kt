/*
 * Holds one recipe version, with an optional medium id and description; any field may be absent or
 * null.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecipeVersion(
    @Json(name = "mediumDescription")
    val mediumDescription: String?,
    @Json(name = "mediumId")
    val mediumId: Int?,
    @Json(name = "description")
    val description: String?,
    @Json(name = "id")
    val id: Int?,
)
