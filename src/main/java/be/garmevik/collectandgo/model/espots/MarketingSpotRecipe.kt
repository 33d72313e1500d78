/*
 * Same shape as MarketingSpot, but the array holds BaseMarketingSpotRecipe entries, each possibly
 * null.
 */
package be.garmevik.collectandgo.model.espots

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MarketingSpotRecipe(
    @Json(name = "baseMarketingSpotActivityData")
    val baseMarketingSpotActivityData: List<BaseMarketingSpotRecipe?>?
)
