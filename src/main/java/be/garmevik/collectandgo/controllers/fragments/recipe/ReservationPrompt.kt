/*
 * Builds and shows a dialog asking whether to add the items to the current reservation or make a
 * new one. The message puts the order's handover appointment text in bold between the two label
 * parts. The negative button gets NewReservationAddAction with this prompt, and the positive one
 * gets CurrentReservationCallback with the order.
 */
package be.garmevik.collectandgo.controllers.fragments.recipe

import android.graphics.Typeface.BOLD
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.model.orders.OrderDetailsDTO
import com.dalreza.framework.extensions.string

internal class ReservationPrompt(internal val fragment: ShopAllIngredientsFragment,
                                private val order: OrderDetailsDTO,
                                private val sl: List<String>) {

    fun show() {
        val title = R.string.label_add_to_basket_pick_reservation_title.string
        val builder = SpannableStringBuilder()
        // sl must hold at least two parts; with fewer, sl[1] throws.
        builder.append(sl[0])
        val sp = StyleSpan(BOLD)
        // s and e mark the bold range. If sl[0] has 10 characters and the appointment text plus
        // its two spaces has 12, the span is 10 to 22.
        val s = builder.length
        builder.append(" ${order.handoverAppointmentText} ")
        val e = builder.length
        // INCLUSIVE_EXCLUSIVE keeps sl[1], appended at e, out of the bold span.
        builder.setSpan(sp, s, e, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append(sl[1])

        val message = builder
        val newReserve = R.string.label_add_to_basket_pick_reservation_new.string
        val newReservationAction = NewReservationAddAction(this)
        val cur = R.string.label_add_to_basket_pick_reservation_current.string

        fragment.alertShow(title,
                message,
                negativeText = newReserve,
                negativeBtn = newReservationAction,
                positiveText = cur,
                possitiveBtn = CurrentReservationCallback(fragment, order))
    }
}
