/*
 * Wraps the "baseMarketingSpotActivityData" array; the list and its elements may be null.
 */
package be.garmevik.collectandgo.model.espots

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MarketingSpot(
    @Json(name = "baseMarketingSpotActivityData")
    val baseMarketingSpotActivityData: List<BaseMarketingSpot?>?
)
