/*
 * Binds an empty-list message to a RecyclerView row by copying its title, description and size
 * into the row's header TextView.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R

class ListEmptyMessageView(v: View) : RecyclerView.ViewHolder(v) {

    fun bind(item: ListEmptyMessage) {
        itemView.findViewById<TextView>(R.id.tv_header_title).apply {
            text = item.title
            contentDescription = item.accessibility
            // The TextView.textSize setter reads the value as scaled pixels, so the default 22f
            // shows as 22sp.
            textSize = item.textSize
        }

    }
}
