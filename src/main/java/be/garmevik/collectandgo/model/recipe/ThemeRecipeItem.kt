/*
 * Wraps one required string identifier, mapped to the JSON key "data-id".
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ThemeRecipeItem(
    @Json(name = "data-id")
    val dataId: String
)
