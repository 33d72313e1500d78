package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Root of the JSON for the theme "recipe".
 * The data hierarchy looks as follows:
 * - DataRoot
 * -- Weekly planner info
 *
 * Some names of parts of the hierarchy might seem a bit weird
 * but this is because they are named as such in the JSON.
 */
@JsonClass(generateAdapter = true)
data class ThemeRecipeResponse(
    @Json(name = "recipe-weekly-planner")
    val weeklyPlanner: ThemeRecipePlanner
)
