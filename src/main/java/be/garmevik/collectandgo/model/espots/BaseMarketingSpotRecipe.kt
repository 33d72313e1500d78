/*
 * Holds a recipe marketing spot: a list of MarketingDescriptionRecipe items plus content name and
 * id strings, each null when absent from JSON.
 */
package be.garmevik.collectandgo.model.espots

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BaseMarketingSpotRecipe(
    @Json(name = "marketingContentDescription") val marketingContentDescription: List<MarketingDescriptionRecipe>?,
    @Json(name = "contentName") val contentName: String?,
    @Json(name = "contentId") val contentId: String?
)
