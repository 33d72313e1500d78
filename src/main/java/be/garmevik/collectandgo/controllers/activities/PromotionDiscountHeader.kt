/*
 * Sets a spanned page header's span from a Promotion that is passed in, not from the activity's
 * profile.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.SpannedPageHeader
import be.garmevik.collectandgo.model.dto.Promotion

internal class PromotionDiscountHeader(private val promotion: Promotion) : (SpannedPageHeader.Builder) -> Unit {
    override fun invoke(builder: SpannedPageHeader.Builder) {
        // The promotion is fixed when this is constructed.
        builder.span = promotion.discountHeaderSpan
    }
}
