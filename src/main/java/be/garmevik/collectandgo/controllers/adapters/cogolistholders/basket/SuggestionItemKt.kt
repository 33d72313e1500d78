/*
 * Lets a list adapter append one suggestion row, configured inside a builder lambda, to its items
 * list.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

inline fun CogoListAdapter.historyItem(
  block: SuggestionItem.Builder.() -> Unit
) {
  itemsList.add(SuggestionItem.Builder().apply { block() }.build())
}
