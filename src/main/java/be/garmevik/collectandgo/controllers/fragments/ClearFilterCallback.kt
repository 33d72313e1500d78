package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

// Adapter setup applied when the filter is cleared; adds nothing to the adapter
internal object ClearFilterCallback : (CogoListAdapter) -> Unit {
    /**
     * Empty body on purpose, so clearing the filter leaves the adapter with no items.
     */
    override fun invoke(adapter: CogoListAdapter) {}
}
