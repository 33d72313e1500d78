/*
 * Lets adapter code declare a row inline: the block configures a fresh Builder, and the built row
 * is appended to itemsList.
 */
@file:JvmName("ListItemKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.item(
    showArrow: Boolean = false,
    block: ListItem.Builder.() -> Unit
)  {
    itemsList.add(
        ListItem.Builder(showArrow)
            .apply(block)
            .build()
    )
}
