/*
 * Configures a SpaceItem without setting anything, so the space row keeps its builder defaults.
 */
package be.garmevik.collectandgo.controllers.fragments.discount

import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.SpaceItem

object EmptySpaceBuilder : (SpaceItem.Builder) -> Unit
{
    override fun invoke(builder: SpaceItem.Builder) { }
}
