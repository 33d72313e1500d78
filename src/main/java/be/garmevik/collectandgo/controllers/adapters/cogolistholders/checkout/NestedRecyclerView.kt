/*
 * Binds a NestedRecycler into a row view by applying the optional background color and margin,
 * then giving the inner RecyclerView its settings and a new CogoListAdapter that the stored block
 * fills. The adapter is returned so the caller can keep working with the inner list.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.extensions.dpToPx

import org.jetbrains.anko.margin

class NestedRecyclerView(v: View) : RecyclerView.ViewHolder(v) {
    fun bind(recycler: NestedRecycler): CogoListAdapter {
        recycler.color?.let { itemView.setBackgroundColor(it) }
        recycler.margin?.let { (itemView.findViewById<RecyclerView>(R.id.rv_nested_recycler).layoutParams as ViewGroup.MarginLayoutParams).margin = it.toFloat().dpToPx(itemView.context) }

        itemView.findViewById<RecyclerView>(R.id.rv_nested_recycler).isNestedScrollingEnabled = recycler.isNestedScrollingEnabled
        itemView.findViewById<RecyclerView>(R.id.rv_nested_recycler).apply {
            // RecyclerView rejects a LayoutManager already attached to another RecyclerView, so
            // each NestedRecycler needs its own instance.
            layoutManager = recycler.layoutManager
            adapter = CogoListAdapter().apply { recycler.block(this) }
        }.let { return it.adapter as CogoListAdapter }
    }
}
