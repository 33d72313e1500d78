/*
 * Fills one time-slot row of a RecyclerView from a HandoverWindow, setting its time, colour,
 * service fee, occupied label, separator, click handling and accessibility text. Availability is
 * always checked against the given shops, spread as varargs into isAvailable. That one result sets
 * the text colour, decides whether the fee or the occupied label is hidden, lets clicks through
 * and picks the accessibility string. The selection marker compares selectedDay, hopId and
 * isCurrentShopSegment with the session. Every view property is assigned on each bind, so a
 * recycled row keeps nothing from its last entry.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.handoverwindows.HandoverDate
import be.garmevik.collectandgo.model.handoverwindows.HandoverWindow
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.views.PaintCodeTextView
import be.garmevik.collectandgo.views.PaintCodeView
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.invisible
import com.dalreza.framework.extensions.show
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.textColor

class HandoverEntryView(v: View) : RecyclerView.ViewHolder(v) {
    /**
     * hopId defaults to session.pickupPointId, so leaving it out never fails that check.
     * isCurrentShopSegment defaults to false, so with the default the condition passed to
     * invisible is always true.
     */
    fun bind(
            shops: List<Shop>,
            handoverEntry: HandoverWindow,
            selectedDay: HandoverDate?,
            lastTimeSlot: HandoverWindow?,
            block: (HandoverWindow) -> Unit,
            hopId: String? = session.pickupPointId,
            isCurrentShopSegment: Boolean = false) {
        with(itemView) {
            findViewById<TextView>(R.id.tv_timeslot).text = handoverEntry.getTime()
            // Available slots use the darker gray and unavailable ones the lighter gray.
            findViewById<TextView>(R.id.tv_timeslot).textColor = (if (handoverEntry.isAvailable(*shops.toTypedArray())) PaintCode.cogo_gray_dark else PaintCode.cogo_gray)
            // The selection marker only shows when day, time, pickup point and shop segment all match the session
            findViewById<PaintCodeView>(R.id.pcv_selected).invisible(selectedDay != session.handoverDate || !handoverEntry.isSelectedTime() || hopId != session.pickupPointId || !isCurrentShopSegment)
            findViewById<TextView>(R.id.tv_price).text = handoverEntry.getServiceFee(shops)
            // The fee and the occupied label get opposite conditions, so for any entry hide
            // receives true for exactly one of them.
            findViewById<TextView>(R.id.tv_price).hide(!handoverEntry.isAvailable(*shops.toTypedArray()))
            findViewById<PaintCodeTextView>(R.id.pctv_occupied).text = R.string.label_timeslot_selection_occupied.getString()
            findViewById<PaintCodeTextView>(R.id.pctv_occupied).hide(handoverEntry.isAvailable(*shops.toTypedArray()))
            // The separator's condition is false only when this entry equals lastTimeSlot, which
            // is expected to be the last row.
            findViewById<View>(R.id.v_line).show(handoverEntry != lastTimeSlot)
            // A tap on an unavailable slot is ignored, so block only ever receives available
            // windows.
            onClick {
                if (handoverEntry.isAvailable(*shops.toTypedArray())) {
                    block(handoverEntry)
                }
            }

            // "||TIME||" is replaced with the text set on tv_timeslot above, so the spoken time
            // matches getTime().
            contentDescription = if (handoverEntry.isAvailable(*shops.toTypedArray())) {
                R.string.accessibility_timeslot_available.getString().replace("||TIME||", findViewById<TextView>(R.id.tv_timeslot).text.toString())
            } else {
                R.string.accessibility_timeslot_not_available.getString().replace("||TIME||", findViewById<TextView>(R.id.tv_timeslot).text.toString())
            }
        }
    }
}
