/*
 * Global, replaceable hook run on a list adapter; by default it does nothing.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

var hideSuggestion: CogoListAdapter.() -> Unit = {}
