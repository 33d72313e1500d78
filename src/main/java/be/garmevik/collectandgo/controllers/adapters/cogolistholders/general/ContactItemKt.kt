/*
 * Lets an adapter declare a contact row with a builder block, appending the built item to
 * itemsList.
 */
@file:JvmName("ContactItemKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.contactItem(block : ContactItem.Builder.() -> Unit) {
    this.itemsList.add(ContactItem.Builder().apply(block).build())
}
