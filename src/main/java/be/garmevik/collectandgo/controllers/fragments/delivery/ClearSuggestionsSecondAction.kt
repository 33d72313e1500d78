/*
 * Stateless singleton with the (CogoListAdapter) -> Unit signature; any invocation returns without
 * touching the adapter.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

object ClearSuggestionsSecondAction : (CogoListAdapter) -> Unit {

    override fun invoke(adapter: CogoListAdapter) {
        // Intentionally does nothing.
    }
}
