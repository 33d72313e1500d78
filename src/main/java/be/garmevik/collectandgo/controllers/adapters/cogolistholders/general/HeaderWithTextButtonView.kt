/*
 * Binds a HeaderWithTextButton item to a recycler row. It sets the title text and size, then the
 * button's text, click callback, accessibility label and visibility, and last an optional
 * delivery-mode icon. The icon views are all hidden first, and then the branch for the item's mode
 * shows the container plus one icon.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.general

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.views.PaintCodeView

import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.show

import org.jetbrains.anko.sdk25.coroutines.onClick

class HeaderWithTextButtonView(v: View) : RecyclerView.ViewHolder(v) {
    fun bind(item: HeaderWithTextButton) {
        itemView.apply {
            findViewById<TextView>(R.id.tv_header_title).text = item.title
            findViewById<TextView>(R.id.tv_header_title).textSize = item.textSize

            findViewById<TextView>(R.id.tv_header_btn).text = item.btn
            // A new click listener is set on each bind, so a recycled row calls only the callback
            // of the item bound last.
            findViewById<TextView>(R.id.tv_header_btn).onClick { item.onButtonClicked() }
            findViewById<TextView>(R.id.tv_header_btn).contentDescription = item.btnAccessibility
            findViewById<TextView>(R.id.tv_header_btn).show(item.isButtonVisible)

            // The three icon views are reset before the mode check because a recycled row may
            // still show the previous item's icon; a null deliveryMode leaves all three hidden.
            findViewById<ConstraintLayout>(R.id.cl_icon).hide()
            findViewById<PaintCodeView>(R.id.pcv_delivery).hide()
            findViewById<PaintCodeView>(R.id.pcv_pickup).hide()

            item.deliveryMode?.let { mode ->
                when (mode) {
                    // HomeDelivery shows the container with the delivery icon, and the pickup icon
                    // stays hidden from the reset above.
                    DeliveryMode.HomeDelivery -> {
                        findViewById<ConstraintLayout>(R.id.cl_icon).show()
                        findViewById<PaintCodeView>(R.id.pcv_delivery).show()
                    }
                    DeliveryMode.PickupPoint -> {
                        findViewById<ConstraintLayout>(R.id.cl_icon).show()
                        findViewById<PaintCodeView>(R.id.pcv_pickup).show()
                    }
                    DeliveryMode.None -> findViewById<ConstraintLayout>(R.id.cl_icon).hide()
                    else -> {
                        // DO NOT reset the visibility of the views on other modes
                    }
                }
            }
        }
    }
}
