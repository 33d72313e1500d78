/*
 * Adds a TextItem to the adapter's itemsList, configured by a builder lambda.
 */
@file:JvmName("TextItemKt")

package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

inline fun CogoListAdapter.text(block: TextItem.Builder.()-> Unit){
    itemsList.add(TextItem.Builder().apply(block).build())
}
