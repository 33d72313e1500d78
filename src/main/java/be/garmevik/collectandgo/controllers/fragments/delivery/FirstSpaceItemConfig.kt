/*
 * Leaves the space item builder untouched, so every default applies.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.SpaceItem

object FirstSpaceItemConfig : (SpaceItem.Builder) -> Unit {

    override fun invoke(builder: SpaceItem.Builder) {}
}
