/*
 * Renders one order row. It fills the slot, address, order id and price text, draws a delivery or
 * collect icon into a fresh bitmap, and shows an amend status only for open orders. Every view is
 * set on each bind, so a recycled row keeps nothing from its previous order.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.orders

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R

import com.dalreza.framework.extensions.addIcon
import com.dalreza.framework.extensions.fromImage
import com.dalreza.framework.extensions.getPx
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.show

import org.jetbrains.anko.textColor
import org.jetbrains.anko.sdk25.coroutines.onClick

class OrderHolder(v: View) : RecyclerView.ViewHolder(v) {
    fun bind(orderData: OrderHolderData) {
        val order = orderData.order

        itemView.findViewById<TextView>(R.id.tv_order_handoverslot).text = order.handoverAppointmentText
        itemView.findViewById<TextView>(R.id.tv_order_handoverpoint).text = order.addressLine
        // The label's ||ORDERID|| placeholder is swapped for the order id, e.g. a label
        // "#||ORDERID||" with id "42" gives "#42".
        itemView.findViewById<TextView>(R.id.tv_order_orderid).text = getString(R.string.label_order_order_id).replace("||ORDERID||", order.orderId)
        // The decimal point becomes a comma, so a price string "12.50" shows as "€ 12,50".
        itemView.findViewById<TextView>(R.id.tv_order_total_cost).text = "€ ${order.totalProductPrice.replace('.', ',')}"
        itemView.findViewById<TextView>(R.id.tv_order_total_cost).textColor = PaintCode.cogo_gray

        // Both branches draw into a new square ARGB_8888 bitmap getPx(20) wide and fit the
        // PaintCode icon with AspectFit; only the drawing call differs.
        val homeDeliveryDrawing = if (order.isHomeDelivery) {
            val size = Bitmap.createBitmap(getPx(20), getPx(20), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(size)
            PaintCode.drawIcon_reservation_delivery(canvas, RectF(0f, 0f, getPx(20).toFloat(), getPx(20).toFloat()), PaintCode.ResizingBehavior.AspectFit)
            size
        } else {
            val size = Bitmap.createBitmap(getPx(20), getPx(20), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(size)
            PaintCode.drawIcon_reservation_collect(canvas, RectF(0f, 0f, getPx(20).toFloat(), getPx(20).toFloat()), PaintCode.ResizingBehavior.AspectFit)
            size
        }
        itemView.findViewById<AppCompatImageView>(R.id.iv_order_icon).setImageBitmap(homeDeliveryDrawing)

        // An amendable open order gets a blue message with a valid icon, and a non-amendable one
        // gets red with an invalid icon; closed orders hide the message.
        if (order.isOpen) {
            itemView.findViewById<TextView>(R.id.tv_order_amend_message).show()
            itemView.findViewById<TextView>(R.id.tv_order_amend_message).text = order.isAmmendableText
            itemView.findViewById<TextView>(R.id.tv_order_amend_message).textColor = if (order.isAmmendable) PaintCode.cogo_blue else PaintCode.cogo_promotion_red
            itemView.findViewById<TextView>(R.id.tv_order_amend_message).addIcon {
                fromImage(0, 0, getPx(18), getPx(18)) {
                    if (order.isAmmendable) PaintCode.imageOfIcon_status_valid() else PaintCode.imageOfIcon_status_invalid(true)
                }
            }
        } else {
            itemView.findViewById<TextView>(R.id.tv_order_amend_message).hide()
        }

        // Anko's onClick sets the view's click listener, replacing any from an earlier bind, so
        // the row fires only the current order's action.
        itemView.onClick {
            orderData.onClicked()
        }
    }
}
