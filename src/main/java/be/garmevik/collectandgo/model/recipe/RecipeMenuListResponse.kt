/*
 * Holds two RecipeMenuList values read from the JSON keys CLP and BIO; both are required.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RecipeMenuListResponse(
    @Json(name = "CLP") val clpRecipeNavigationList: RecipeMenuList,
    @Json(name = "BIO") val bioRecipeNavigationList: RecipeMenuList
)
