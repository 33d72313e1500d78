/*
 * Puts an empty-list entry's title into the row's tv_empty_list text view.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R

class EmptyListView (v: View): RecyclerView.ViewHolder(v) {
    fun bind(item: EmptyList) {
        // The text view is looked up again on each bind.
        itemView.findViewById<TextView>(R.id.tv_empty_list).text = item.title
    }
}
