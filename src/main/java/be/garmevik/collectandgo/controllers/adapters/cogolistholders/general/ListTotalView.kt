/*
 * Binds a list row for a ListTotal, copying the item's title and price text into the row's two
 * text views.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R

class ListTotalView(v: View) : RecyclerView.ViewHolder(v) {
    /**
     * Both views are looked up again on every bind.
     */
    fun bind(item: ListTotal) {
        itemView.findViewById<TextView>(R.id.tv_total_price).text = item.totalPrice
        itemView.findViewById<TextView>(R.id.tv_total_title).text = item.title
    }
}
