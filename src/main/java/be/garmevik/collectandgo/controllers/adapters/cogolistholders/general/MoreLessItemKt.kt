@file:JvmName("MoreLessItemKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

/*
 * init function to be able to use property/builder pattern to programmatically create the model
 * and add it to the adapter's items
 */
fun CogoListAdapter.moreLessItem(block: MoreLessItem.Builder.() -> Unit) {
    // The block runs on a fresh builder, and the item is appended to itemsList only if build
    // succeeds.
    val builder =
        MoreLessItem.Builder().apply(block)
    itemsList.add(builder.build())
}
