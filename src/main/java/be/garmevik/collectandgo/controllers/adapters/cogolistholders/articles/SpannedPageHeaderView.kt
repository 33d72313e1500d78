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
            // The header view is shown when there is header text, and hidden and cleared otherwise,
            // so a recycled holder does not keep the previous header text and visibility.
            if (!spannedPageHeader.header.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_header).show()
                findViewById<TextView>(R.id.tv_header).text = spannedPageHeader.header
            } else {
                findViewById<TextView>(R.id.tv_header).visibility = View.GONE
                findViewById<TextView>(R.id.tv_header).text = null
            }
        }
    }
}
