/*
 * Holds a promotion's optional progress and info text, both null by default.
 */
package be.garmevik.collectandgo.model.dto

data class AchievedPromotion(
    val progress: Double? = null,
    val promotionInfo: String? = null,
)
