/*
 * Builds internal-promotion analytics payloads from SessionAnalytics.savedBanners, where each
 * entry pairs a number with a marketing-spot recipe. The impression and click maps both take their
 * promotion value from promotionEspot, under different keys.
 */
package be.garmevik.collectandgo.utilities.analytics.ecommercetracking

import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.espots.BaseMarketingSpotRecipe
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.SessionAnalytics

fun setPromotionImpression(): HashMap<String, String> = hashMapOf(
    "cogo.event_name" to "internal promotion impression",
    "a.action" to "internal promotion impression",
    "cogo.internal_promotions" to promotionEspot()
)

fun setPromotionClick(): HashMap<String, String> = hashMapOf(
    "cogo.event_name" to "internal promotion click",
    "a.action" to "internal promotion click",
    "cogo.intpromo_cta_name" to "image",
    "cogo.intpromo" to promotionEspot()
)

/**
 * Each banner becomes its contentName, contentId, the pair's number and the literal text
 * contentFormatId, separated by semicolons. Banners are joined by commas, and an empty list yields
 * an empty string.
 */
fun promotionEspot(): String = SessionAnalytics.savedBanners.map {
    buildString {
        append(it.second.contentName)
        append(";")
        append(it.second.contentId)
        append(";")
        append(it.first)
        append(";")
        append("contentFormatId")
    }
}.joinToString(separator = ",") { it }

/**
 * Replaces savedBanners with only the clicked banner, numbered 1, before tracking. Promotion
 * strings built afterwards therefore describe this banner alone.
 */
fun setClickedEspot(espot: BaseMarketingSpotRecipe) {
    SessionAnalytics.savedBanners = mutableListOf(Pair(1, espot))
    CogoAnalytics.trackEvent(Event.PROMOTION_CLICK)
}
