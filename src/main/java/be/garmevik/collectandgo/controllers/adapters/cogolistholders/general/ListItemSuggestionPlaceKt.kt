@file:JvmName("ListItemSuggestionPlaceKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

// DSL function: builds a suggestion item and adds it to the adapter's items
fun CogoListAdapter.suggestionItem(block: ListItemSuggestionPlace.Builder.() -> Unit) {
    // Appends in call order after any existing items.
    itemsList += ListItemSuggestionPlace.Builder().apply(block).build()
}
