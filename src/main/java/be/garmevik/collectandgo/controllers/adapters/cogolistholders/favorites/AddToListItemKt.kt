@file:JvmName("AddToListItemKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.favorites

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

/**
 * Function used to declare a [AddToListItem] using the DSL.
 */
inline fun CogoListAdapter.addToList(block: AddToListItem.Builder.() -> Unit) {
    // Build runs right after the block, so a missing list or product id fails here and nothing is
    // added to itemsList.
    val builder = AddToListItem.Builder().apply(block)
    itemsList.add(builder.build())
}
