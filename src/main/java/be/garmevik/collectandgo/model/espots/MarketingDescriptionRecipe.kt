/*
 * Holds one required "marketingText" string; its adapter rejects a missing or null value.
 */
package be.garmevik.collectandgo.model.espots

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MarketingDescriptionRecipe(
    @Json(name = "marketingText")
    val marketingText: String
)
