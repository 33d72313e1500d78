/*
 * Fills a list adapter with one espot tile per entry, and tapping a tile goes to that espot's
 * landing page.
 */
package be.garmevik.collectandgo.extensions

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.espots.emptyEspot
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.espots.espotTile
import be.garmevik.collectandgo.model.espots.Espot

class EspotsLambda(private val espots: List<Espot>?, private val goToLandingsPage: (Espot)->Unit): (CogoListAdapter) -> Unit {
	override fun invoke(adapter: CogoListAdapter) {

		// A null or empty list adds only the empty placeholder, because the loop below then adds
		// nothing.
		if(espots == null || espots.isNullOrEmpty())
			adapter.emptyEspot()
		espots?.forEach {espot->
			adapter.espotTile {
				eSpot = espot
				onClickedTileFirst { goToLandingsPage(espot) }
			}
		}
	}
}
