/*
 * Supplies a SpaceItem configuration that sets nothing, so the builder keeps the values it already
 * holds.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.SpaceItem

internal object AddZipCodeFragmentSpaceItemBuilder : (SpaceItem.Builder) -> Unit {
    //------ Overrides ------\\
    override fun invoke(builder: SpaceItem.Builder) {
    }
}
