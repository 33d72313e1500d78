package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

data class ItemTouchHelperLambda(private val outer: ItemTouchHelperOuterLambda) : (CogoListAdapter) -> Unit {
    override fun invoke(adapter: CogoListAdapter) {
        // Rebuilds the address rows with the fragment's current contacts, reached through the
        // chain of outer holders.
        outer.outer.outer.outer.outer.outer.outer.outer.buildContactAddresses(adapter, outer.outer.outer.outer.outer.outer.outer.outer.contact)
    }
}
