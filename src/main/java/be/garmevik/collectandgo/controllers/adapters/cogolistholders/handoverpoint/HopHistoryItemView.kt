/*
 * Fills a recycled row view from a HopHistoryItem, keeping its name and branch id and wiring the
 * item's click action.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.handoverpoint

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R

import org.jetbrains.anko.sdk25.coroutines.onClick

class HopHistoryItemView(v: View) : RecyclerView.ViewHolder(v) {
    lateinit var searchName: String
    var branchId: String? = null

    fun bind(item: HopHistoryItem) {
        branchId = item.branchId
        // A null name shows as empty text; searchName is only set here, so reading it before bind
        // throws.
        searchName = item.name ?: ""
        itemView.findViewById<TextView>(R.id.tv_hop_history).text = searchName
        itemView.onClick {
            item.onClicked()
        }
    }
}
