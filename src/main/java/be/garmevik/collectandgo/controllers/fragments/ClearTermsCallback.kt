package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

// Adapter setup applied when the search terms are cleared; adds nothing to the adapter
internal object ClearTermsCallback : (CogoListAdapter) -> Unit {
    /**
     * Empty body on purpose, so clearing the terms leaves the adapter with no items.
     */
    override fun invoke(adapter: CogoListAdapter) {}
}
