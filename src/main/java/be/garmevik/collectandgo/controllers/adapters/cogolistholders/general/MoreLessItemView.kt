/*
 * Draws the "show more / show less" row. The label and the two arrow icons follow the item's
 * isMore flag. A tap on the label or on either icon runs the item's onClicked callback.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.views.PaintCodeView

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.invisible

import org.jetbrains.anko.sdk25.coroutines.onClick

class MoreLessItemView(v: View) : RecyclerView.ViewHolder(v) {
    fun bind(item: MoreLessItem) {
        // When isMore is true the label reads "show less", otherwise "show more".
        itemView.findViewById<TextView>(R.id.tv_more_less).text =
            if (item.isMore) R.string.general_show_less.getString() else R.string.general_show_more.getString()
        // The two icons get opposite flags, so they switch as a pair.
        itemView.findViewById<PaintCodeView>(R.id.pcv_icon_down).invisible(item.isMore)
        itemView.findViewById<PaintCodeView>(R.id.pcv_icon_up).invisible(!item.isMore)

        // Listeners are set again on each bind, so a reused row calls the callback of the item it
        // now shows.
        itemView.findViewById<TextView>(R.id.tv_more_less).onClick { item.onClicked() }
        itemView.findViewById<PaintCodeView>(R.id.pcv_icon_up).onClick { item.onClicked() }
        itemView.findViewById<PaintCodeView>(R.id.pcv_icon_down).onClick { item.onClicked() }
    }
}
