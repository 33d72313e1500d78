/*
 * Binds an AmendableBasket to a list row: fills the info text with a bolded order value and hooks
 * the start-new button to the basket's suspend callback.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket

import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.views.PaintCodeButtonView

import com.dalreza.framework.extensions.getString

import org.jetbrains.anko.sdk25.coroutines.onClick

class AmendableBasketView(v: View) : RecyclerView.ViewHolder(v) {
    fun bind(amendableBasket: AmendableBasket) {
        itemView.apply {
            // Only the part before the marker is used; if the string has no marker, split returns
            // the whole string as element 0.
            val text = R.string.label_reservations_amending_info.getString().split("||CUTOFF||")
            findViewById<TextView>(R.id.tv_basket_amendable).text = SpannableStringBuilder().apply {
                append(text[0])

                val boldStyle = StyleSpan(Typeface.BOLD)

                // Taking the length before the append marks where the bold span starts, so only
                // the order text is bolded.
                val boldStart = length

                append(amendableBasket.order.aortAsText)
                setSpan(boldStyle, boldStart, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            findViewById<PaintCodeButtonView>(R.id.btn_open_new_cart).text = R.string.label_reservations_amendable_start_new_reservation.getString()
            // Anko's coroutine onClick runs the suspend callback inside a coroutine.
            findViewById<PaintCodeButtonView>(R.id.btn_open_new_cart).onClick {
                amendableBasket.onStartNewClicked()
            }
        }
    }
}
