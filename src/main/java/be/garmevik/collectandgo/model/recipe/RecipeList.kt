/*
 * Holds the recipe details parsed from a JSON object's "recipeList" array.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecipeList (
    @Json(name = "recipeList") val recipeListDetails: List<RecipeDetail>
)
