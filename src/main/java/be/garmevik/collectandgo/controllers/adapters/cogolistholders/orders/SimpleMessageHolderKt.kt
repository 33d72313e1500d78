/*
 * Lets code that fills a CogoListAdapter configure a SimpleMessageData builder in a block and
 * append the built item to itemsList.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.orders

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

public inline fun CogoListAdapter.simpleMessageHolder(block: SimpleMessageData.Builder.() -> Unit) {
    val builder = SimpleMessageData.Builder()
    builder.block()
    itemsList.add(builder.build())
}
