/*
 * Posts a CounterBasketEvent to Bus carrying the list's size, not its items.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.events.CounterBasketEvent
import com.talvino.framework.busmodule.Bus

fun postCounterEvent(items: List<*>) {
    Bus.post(CounterBasketEvent(items.size))
}
