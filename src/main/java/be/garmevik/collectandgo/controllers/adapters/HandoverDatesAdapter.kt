/*
 * Shows one row per handover window date and tracks a single selected day. Replacing the dates or
 * the selected day redraws every row. A tap on a date stores it as selectedDay and then reports it
 * through block.
 */
package be.garmevik.collectandgo.controllers.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.HandoverWindowDateView
import be.garmevik.collectandgo.model.handoverwindows.HandoverDate
import be.garmevik.collectandgo.model.handoverwindows.HandoverWindowDate

import com.dalreza.framework.extensions.inflate

class HandoverDatesAdapter(
    val block: (HandoverDate) -> Unit,
    val index: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var dates: List<HandoverWindowDate>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var selectedDay : HandoverDate? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        HandoverWindowDateView(parent.inflate(R.layout.holder_time_slot_day))

    override fun getItemCount() = dates?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Copied to a local val so the null check can smart-cast the mutable property.
        val dates = dates

        if (dates != null && holder is HandoverWindowDateView) {
            holder.bind(dates[position].handoverDate, selectedDay,  { index(position) }, {
                date ->
                selectedDay = date
                block(date)
            })
        }
    }
}
