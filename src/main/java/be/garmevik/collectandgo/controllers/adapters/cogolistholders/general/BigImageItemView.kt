/*
 * Binds an image row: loads the item's URL into its image view with a placeholder, and resizes
 * that view when the item gives a height.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.utilities.GlideApp

class BigImageItemView(v: View) : RecyclerView.ViewHolder(v) {

    fun bind(item: BigImageItem){
        val itemView = itemView
        GlideApp.with(itemView)
                .load(item.url)
                .centerInside()
                .placeholder(R.drawable.iconarticleplaceholder)
                .into(itemView.findViewById<ImageView>(R.id.iv_holder))

        // A null height skips the resize, so the view keeps its current layout height.
        if(item.height != null){
            val layoutparams = itemView.findViewById<ImageView>(R.id.iv_holder).layoutParams
            // toInt truncates, so a height of 120.7 becomes 120.
            layoutparams.height = item.height.toInt()
            itemView.findViewById<ImageView>(R.id.iv_holder).layoutParams = layoutparams
        }
    }
}
