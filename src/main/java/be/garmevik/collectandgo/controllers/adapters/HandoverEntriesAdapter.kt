/*
 * Lists the handover windows for one date and gives each row what it needs to draw itself.
 * Replacing the entries or the selected date redraws every row. Shops, hopId and
 * inCurrentSelectedShopSegment have no setters, so a change reaches the rows only when they are
 * next bound. Each row also gets the list's last window and the block tap callback.
 */
package be.garmevik.collectandgo.controllers.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.HandoverEntryView
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.handoverwindows.HandoverDate
import be.garmevik.collectandgo.model.handoverwindows.HandoverWindow

import com.dalreza.framework.extensions.inflate

import be.garmevik.collectandgo.session

class HandoverEntriesAdapter(val block: (HandoverWindow) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var handoverWindowEntries: List<HandoverWindow>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var selectedHandoverDate: HandoverDate? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var shops: List<Shop> = listOf()

    /**
     * Read from the session once, when the adapter is built. Later session changes are not seen
     * unless this is reassigned.
     */
    var hopId = session.pickupPointId

    var inCurrentSelectedShopSegment = false


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HandoverEntryView(parent.inflate(R.layout.holder_time_slot))
    }

    override fun getItemCount() = handoverWindowEntries?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The locals let the mutable list be smart-cast after the null check. last() cannot throw
        // here because a position exists only when the list has at least one entry.
        val isInCurrentSelectedShopSegment = inCurrentSelectedShopSegment
        val handoverWindowEntries = handoverWindowEntries
        if (handoverWindowEntries != null && holder is HandoverEntryView) {
            holder.bind(
                shops,
                handoverWindowEntries[position],
                selectedHandoverDate,
                handoverWindowEntries.last(),
                block,
                hopId,
                isInCurrentSelectedShopSegment
            )
        }
    }
}
