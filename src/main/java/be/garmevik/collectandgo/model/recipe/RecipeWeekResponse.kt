/*
 * Wraps the weekly planner found under the required key recipe-weekly-planner.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecipeWeekResponse(
    @Json(name = "recipe-weekly-planner")
    val weeklyPlanner: RecipeWeeklyPlanner,
)
