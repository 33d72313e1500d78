/*
 * Binds the basket header buttons from session state. It shows either the home delivery button or
 * the pickup point button, plus the time slot button, and records the chosen flow in
 * session.currentFlowIsHomeDelivery. Each shown button gets its text, accessibility description
 * and isValid flag from whether its session value is set. Clicks go to the BasketTopButtons
 * callbacks.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.webservices.HomeDeliveryController
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.show
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.android.synthetic.main.holder_basket_top_btns.view.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class BasketTopButtonsView(v: View) : RecyclerView.ViewHolder(v) {
    fun bind(topButtons: BasketTopButtons) {
        itemView.apply {
            // Both buttons are hidden first because a recycled holder may still show the one from
            // an earlier bind.
            btn_select_home_delivery.hide()
            btn_select_pickup_point.hide()

            if (session.isHomeDelivery) {
                session.currentFlowIsHomeDelivery = true
                btn_select_home_delivery.show()
                btn_select_home_delivery.isValid = true
                // The label is filled in later by the getContact callback, and a null contact
                // becomes an empty label; exceptions are logged, not thrown.
                GlobalScope.launch {
                    try {
                        HomeDeliveryController.getContact {
                            btn_select_home_delivery.text = it ?: ""
                        }
                    } catch (e: Exception) {
                        e.logException()
                    }
                }
            } else {
                session.currentFlowIsHomeDelivery = false
                btn_select_pickup_point.show()
                // apply returns the name itself, so isValid is true only for a non-null name; a
                // null name shows the choose label and marks the button invalid.
                btn_select_pickup_point.isValid = session.pickupPointName.apply {
                    if (this != null) {
                        btn_select_pickup_point.text = this
                        btn_select_pickup_point.contentDescription = getString(R.string.accessibility_reservation_pickup_point_update).replace("||PICKUPPOINT||", this)
                    } else {
                        btn_select_pickup_point.text = getString(R.string.label_reservations_choose_pickup_point)
                        btn_select_pickup_point.contentDescription = getString(R.string.accessibility_basket_pickup_point_open)
                    }
                } != null
            }

            // This follows the pickup pattern: the slot fills ||TIMESLOT||, and isValid is true
            // only when a slot is set.
            btn_select_time_slot.isValid = session.basketHandoverSlot.apply {
                if (this != null) {
                    btn_select_time_slot.text = this
                    btn_select_time_slot.contentDescription = getString(R.string.accessibility_reservation_pickup_time_update).replace("||TIMESLOT||", this)
                } else {
                    btn_select_time_slot.text = getString(R.string.label_reservations_choose_pickup_time)
                    btn_select_time_slot.contentDescription = getString(R.string.accessibility_basket_pickup_time_open)
                }
            } != null

            btn_select_pickup_point.onClick { topButtons.onPickupPointClicked() }
            btn_select_time_slot.onClick { topButtons.onTimeSlotClicked() }
            // Home delivery reuses the pickup point handler.
            btn_select_home_delivery.onClick { topButtons.onPickupPointClicked() }
        }
    }
}
