/*
 * Holds the nullable MarketingSpotData list, read from the JSON key of that name.
 */
package be.garmevik.collectandgo.model.espots

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EspotResponse (
        @Json(name = "MarketingSpotData")
        val MarketingSpotData: List<MarketingSpot>?
)
