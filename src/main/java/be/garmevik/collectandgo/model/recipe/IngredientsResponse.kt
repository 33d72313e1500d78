/*
 * Holds the IngredientItem list read from the "processedIngredients" key.
 */
package be.garmevik.collectandgo.model.recipe

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IngredientsResponse(
    @Json(name = "processedIngredients") val processedIngredients: List<IngredientItem>
)
