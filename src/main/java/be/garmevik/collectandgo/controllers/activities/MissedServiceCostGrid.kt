/*
 * Builds a nested vertical grid of espot tiles on the checkout background colour, with two tiles
 * per row. When a tile is tapped, its espot's promotion is fetched against the current activity.
 */
package be.garmevik.collectandgo.controllers.activities

import androidx.recyclerview.widget.GridLayoutManager

import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout.NestedRecycler
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.espots.espotTile
import be.garmevik.collectandgo.model.espots.Espot

import com.dalreza.framework.currentActivity

internal class MissedServiceCostGrid(private val activity: CheckoutActivity, private val espots: List<Espot>?) : (NestedRecycler.Builder) -> Unit {
    override fun invoke(builder: NestedRecycler.Builder) {
        // A span count of 2 gives two tiles per row, and false keeps the layout unreversed.
        val manager = GridLayoutManager(activity.baseContext, 2, GridLayoutManager.VERTICAL, false)
        builder.layoutManager = manager
        builder.color = PaintCode.cogo_background
        builder.nestedList { nested ->
            espots?.forEach {
                nested.espotTile {
                    eSpot = it
                    // currentActivity() is looked up at tap time rather than using the stored
                    // checkout activity.
                    onClickedTileFirst { currentActivity().apply { it.getPromotion(this) } }
                }
            }
        }
    }
}
