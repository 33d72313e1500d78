/*
 * Sizes a spacer row: bind passes the item's height through getPx and sets the result as the
 * height of the header_background layout.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R

import com.dalreza.framework.extensions.getPx
import com.dalreza.framework.extensions.setHeight

class SpaceItemView (v: View): RecyclerView.ViewHolder(v) {
    fun bind(item: SpaceItem) {
        itemView.findViewById<ConstraintLayout>(R.id.header_background).setHeight(getPx(item.height))
    }
}
