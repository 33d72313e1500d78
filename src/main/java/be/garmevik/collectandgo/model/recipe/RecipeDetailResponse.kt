/*
 * Wraps a single required RecipeList read from the JSON key recipeProfile.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecipeDetailResponse (
    @Json(name = "recipeProfile")
    val recipeProfile: RecipeList
)
