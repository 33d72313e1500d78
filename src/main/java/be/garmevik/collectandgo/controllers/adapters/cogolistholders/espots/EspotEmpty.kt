/*
 * Declares an empty marker item and an adapter extension that appends one to itemsList.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.espots

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter

class EspotEmpty

fun CogoListAdapter.emptyEspot() {
    itemsList.add(EspotEmpty())
}
