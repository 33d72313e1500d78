/*
 * Holds a nullable list of MarketingDescription items read from the marketingContentDescription
 * JSON field.
 */
package be.garmevik.collectandgo.model.espots

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BaseMarketingSpot(
    @Json(name = "marketingContentDescription") val marketingContentDescription: List<MarketingDescription>?
)
