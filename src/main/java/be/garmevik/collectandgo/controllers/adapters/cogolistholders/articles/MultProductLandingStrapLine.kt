/*
 * Carries the data for a promotion strapline row: the promotion, an optional shop code and info
 * text, a percentage and a frame flag, built through a builder.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import be.garmevik.collectandgo.model.assortment.PromotionContract

data class MultProductLandingStrapLine(
    val promotion: PromotionContract,
    val shopCode: String?,
    val percentage: Float,
    val info: String? = null,
    val displayFrame: Boolean
) {
    class Builder {
        var promotion: PromotionContract? = null
        var shopCode: String? = null
        var percentage: Float = 0f
        var info: String? = null
        var displayFrame = false

        /**
         * Only promotion is required; every other property keeps its builder default, such as
         * percentage 0 and no frame.
         */
        fun build() = MultProductLandingStrapLine(
            promotion
                ?: throw IllegalArgumentException("${javaClass.simpleName} expects a promotion"),
            shopCode,
            percentage,
            info,
            displayFrame
        )
    }

}
