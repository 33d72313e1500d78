/*
 * Holds the JSON "marketingText" array as a nullable list of Espot entries.
 */
package be.garmevik.collectandgo.model.espots

import com.squareup.moshi.Json

data class MarketingDescription(
    @Json(name = "marketingText")
    val eSpots: List<Espot?>?
)
