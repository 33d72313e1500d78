/*
 * Fills an empty-search row: the title, then the first three info lines, each in its own text
 * view.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R

class EmptySearchView(v: View): RecyclerView.ViewHolder(v) {

    fun bind(item: EmptySearch) {
        itemView.findViewById<TextView>(R.id.tv_title).text = item.title
        // With fewer than three info entries this indexing throws IndexOutOfBoundsException;
        // entries past the third are never shown.
        itemView.findViewById<TextView>(R.id.tv_first).text = item.info[0]
        itemView.findViewById<TextView>(R.id.tv_second).text = item.info[1]
        itemView.findViewById<TextView>(R.id.tv_third).text = item.info[2]
        // Info lines are CharSequence, so they can carry spans; LinkMovementMethod makes clickable
        // spans in the third line respond to taps.
        itemView.findViewById<TextView>(R.id.tv_third).movementMethod = LinkMovementMethod.getInstance()
    }
}
