/*
 * Holds the list found under the JSON key "recipe-item".
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UL(
    @Json(name = "recipe-item")
    val recipeItems: List<ThemeRecipeItem>)
