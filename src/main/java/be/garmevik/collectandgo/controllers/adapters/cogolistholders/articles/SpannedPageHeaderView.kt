package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R

import com.dalreza.framework.extensions.show

class SpannedPageHeaderView(v: View) : RecyclerView.ViewHolder(v) {
    fun bind(spannedPageHeader: SpannedPageHeader) {
        itemView.apply {
            findViewById<TextView>(R.id.tv_header_title).text = spannedPageHeader.span
            // The header view is only ever shown here, never hidden, so a recycled holder keeps
            // the previous header text and visibility when this one is empty.
            if (!spannedPageHeader.header.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_header).show()
                findViewById<TextView>(R.id.tv_header).text = spannedPageHeader.header
            }
        }
    }
}
