/*
 * Sets a spanned page header's span from the discount summary of the activity's promotion profile.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.SpannedPageHeader
import be.garmevik.collectandgo.model.dto.getDiscountHeaderSpan

internal class ProfileDiscountHeader(private val activity: MultiProductPromotionActivity, private val adapter: CogoListAdapter) : (SpannedPageHeader.Builder) -> Unit {
    override fun invoke(builder: SpannedPageHeader.Builder) {
        // This reads the lateinit promotionProfile, so it must run only after the activity has
        // assigned that property.
        builder.span = activity.promotionProfile.promotionProfile.promotionSummary.getDiscountHeaderSpan()
    }
}
