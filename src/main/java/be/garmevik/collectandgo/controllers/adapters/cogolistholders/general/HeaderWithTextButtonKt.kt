/*
 * Adds a header row to the adapter's itemsList; the row is configured through the builder lambda
 * and built right away.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

fun CogoListAdapter.headerWithTextButton(block: HeaderWithTextButton.Builder.() -> Unit) {
    itemsList.add(HeaderWithTextButton.Builder().apply(block).build())
}
