/*
 * Binds an ItemPickupPoint to a row holding a PickupPointView. It passes on the point and the
 * distance flag, then sets the distance label's accessibility text and a click handler that hands
 * back the item's pickup point.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.views.PaintCodeTextView
import be.garmevik.collectandgo.views.PickupPointView

import org.jetbrains.anko.sdk25.coroutines.onClick

class ItemPickupPointView(v: View) : RecyclerView.ViewHolder(v) {
    fun bind(item: ItemPickupPoint) {
        itemView.apply {
            findViewById<PickupPointView>(R.id.view_pickup_point).pickupPoint = item.pickupPoint
            findViewById<PickupPointView>(R.id.view_pickup_point).showDistance = item.showDistance
            // The ||DISTANCE|| placeholder is replaced with the label's current text, which is
            // read after the two assignments above; a null accessibilityDistance clears the
            // description.
            findViewById<PickupPointView>(R.id.view_pickup_point).findViewById<PaintCodeTextView>(R.id.tv_pickup_point_distance).contentDescription = item.accessibilityDistance?.replace("||DISTANCE||", findViewById<PaintCodeTextView>(R.id.tv_pickup_point_distance).text.toString())
            findViewById<PickupPointView>(R.id.view_pickup_point).onClick { item.onItemClicked(item.pickupPoint) }
        }
    }
}
