@file:JvmName("ListItemListKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

// DSL function: builds a list item and adds it to the adapter's items
fun CogoListAdapter.itemList(block: ListItemList.Builder.() -> Unit) {
    // Appends in call order, so rows appear in the order the DSL blocks run.
    itemsList += ListItemList.Builder().apply(block).build()
}
