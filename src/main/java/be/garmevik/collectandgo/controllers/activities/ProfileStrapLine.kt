/*
 * Configures a strap-line builder from the activity's promotion profile and shop code, with the
 * frame shown.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.MultProductLandingStrapLine

internal class ProfileStrapLine(private val activity: MultiProductPromotionActivity, private val adapter: CogoListAdapter) : (MultProductLandingStrapLine.Builder) -> Unit {
    override fun invoke(builder: MultProductLandingStrapLine.Builder) {
        // This reads the lateinit promotionProfile, so that property must already be assigned.
        builder.promotion = activity.promotionProfile.promotionProfile
        builder.shopCode = activity.shopCode
        builder.displayFrame = true
    }
}
