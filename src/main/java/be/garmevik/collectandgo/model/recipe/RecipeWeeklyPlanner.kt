/*
 * Holds the week's recipe items, read from the required JSON array recipe-item.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecipeWeeklyPlanner(
    @Json(name = "recipe-item")
    val recipeItems: List<RecipeItem>,
)
