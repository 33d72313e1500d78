/*
 * Configures a strap-line builder from a Promotion given at construction, and takes only the shop
 * code from the activity.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.MultProductLandingStrapLine
import be.garmevik.collectandgo.model.dto.Promotion

internal class PromotionStrapLine(private val promotion: Promotion, private val activity: MultiProductPromotionActivity, private val adapter: CogoListAdapter) : (MultProductLandingStrapLine.Builder) -> Unit {
    override fun invoke(builder: MultProductLandingStrapLine.Builder) {
        builder.promotion = promotion
        // shopCode comes from the activity's intent extra and is nullable, so it may be null here.
        builder.shopCode = activity.shopCode
        builder.displayFrame = true
    }
}
