/*
 * Binds an EspotTile to a recycled view. It fills the brand and promotion-limit text, loads the
 * espot image with Glide into the first image view, and forwards clicks on the tile layout to the
 * item's callback.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.espots

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.utilities.GlideApp

import org.jetbrains.anko.sdk25.coroutines.onClick

class EspotTileView(v: View) : RecyclerView.ViewHolder(v) {

    fun bind(item: EspotTile) {
        // A null brand or promotion limit becomes an empty string, so a reused holder clears its
        // previous text.
        itemView.findViewById<TextView>(R.id.tv_first_name).text = item.eSpot.brand ?: ""
        itemView.findViewById<TextView>(R.id.tv_first_quantity).text = item.eSpot.promotionLimit ?: ""

        GlideApp.with(itemView)
                .load(item.eSpot.image)
                .placeholder(R.drawable.iconarticleplaceholder)
                .centerInside()
                .into(itemView.findViewById<ImageView>(R.id.iv_first))
        itemView.findViewById<ConstraintLayout>(R.id.cl_first_tile).onClick {
            item.onClickedTileFirst()
        }
    }
}
