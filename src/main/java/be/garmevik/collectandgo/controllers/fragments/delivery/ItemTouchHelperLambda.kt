/*
 * Rebuilds the contact address rows in the given adapter from the contacts last stored on the
 * SwipeCallback's fragment.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

internal data class ItemTouchHelperLambda(private val outer: SwipeCallback) : (CogoListAdapter) -> Unit {
    override fun invoke(adapter: CogoListAdapter) {
        outer.fragment.buildContactAddresses(adapter, outer.fragment.contact)
    }
}
