/*
 * Pairs a beverage string with a type string; both are required when parsed from JSON.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecipeAskList(
    @Json(name = "beverage")
    val beverage: String,
    @Json(name = "type")
    val type: String
)
