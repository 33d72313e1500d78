/*
 * Leaves the SpaceItem builder unchanged, so the spacer keeps its builder defaults.
 */
package be.garmevik.collectandgo.extensions

import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.SpaceItem

internal object PromotionSpaceConfig : (SpaceItem.Builder) -> Unit {
    override fun invoke(builder: SpaceItem.Builder) {
    }
}
