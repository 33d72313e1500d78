/*
 * Wraps a nullable list of MarketingSpotRecipe and offers two shortcuts that follow the first
 * element at each nesting level. Either shortcut yields null when any list on the path is null or
 * empty.
 */
package be.garmevik.collectandgo.model.espots

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EspotResponsString(
        @Json(name = "MarketingSpotData")
        val marketingSpotData: List<MarketingSpotRecipe>?
) {
    val marketingXmlText: String?
        get() = marketingSpotData
                ?.firstOrNull()
                ?.baseMarketingSpotActivityData
                ?.firstOrNull()
                ?.marketingContentDescription
                ?.firstOrNull()
                ?.marketingText

    val bannerObject: BaseMarketingSpotRecipe?
        get() = marketingSpotData
                ?.firstOrNull()
                ?.baseMarketingSpotActivityData
                ?.firstOrNull()
}
