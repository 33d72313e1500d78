/*
 * Singleton CogoListAdapter callback with an empty body, so calling it has no effect.
 */
package be.garmevik.collectandgo.controllers.fragments.delivery

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

object ClearSuggestionsAction : (CogoListAdapter) -> Unit {

    override fun invoke(adapter: CogoListAdapter) {
        // Intentionally does nothing.
    }
}
