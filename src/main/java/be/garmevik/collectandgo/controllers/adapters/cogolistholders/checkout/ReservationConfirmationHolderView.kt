/*
 * Fills a confirmation row's four text views from a ReservationConfirmationHolder.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.checkout

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R

import com.dalreza.framework.extensions.getString

class ReservationConfirmationHolderView(v: View) : RecyclerView.ViewHolder(v) {
    fun bind(item: ReservationConfirmationHolder) {
        itemView.findViewById<TextView>(R.id.tv_confirm_title_received).text = item.title
        // The number is shown in parentheses, so 12345 becomes (12345).
        itemView.findViewById<TextView>(R.id.tv_confirm_reservation_number).text = "(${item.reservationNumber})"
        itemView.findViewById<TextView>(R.id.tv_confirm_thankfull).text = item.message
        itemView.findViewById<TextView>(R.id.tv_confirm_email).text = item.email
        // Screen readers get the resource string with its ||ORDERNUMBER|| placeholder replaced by
        // the number, instead of the parenthesised visible text. The placeholder must match
        // exactly, or the string stays unchanged.
        itemView.findViewById<TextView>(R.id.tv_confirm_reservation_number).contentDescription = R.string.accessibility_confirm_screen_title_order.getString().replace("||ORDERNUMBER||", item.reservationNumber)
    }
}
