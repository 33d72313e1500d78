/*
 * Singleton adapter callback; invoking it leaves the passed CogoListAdapter and all other state
 * unchanged.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

object ClearSuggestionStreetsAction : (CogoListAdapter) -> Unit {

    override fun invoke(adapter: CogoListAdapter) {
        // Intentionally does nothing.
    }
}
