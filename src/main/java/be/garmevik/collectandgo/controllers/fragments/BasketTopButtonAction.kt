/*
 * Handles a tap on the basket's top button. If the session holds an order id, it opens time slot
 * selection. Otherwise it shows an alert, and that alert's negative button flags the cart for an
 * out-of-range check, then opens pickup point selection.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
import android.os.Bundle
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.activities.PickupPointSelectionActivity
import be.garmevik.collectandgo.controllers.activities.TimeSlotSelectionActivity
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket.BasketTopButtons
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.session
import com.dalreza.framework.extensions.getString

/**
 * outer supplies the fragment whose activity launches each screen and hosts the alert.
 */
internal class BasketTopButtonAction(private val outer: BasketListBuilder,
                                    private val basketTopButtons: BasketTopButtons.Builder) : () -> Unit {
    override fun invoke() {
        if (session.orderId != null) {
            // A detached fragment has a null activity, and then the tap starts nothing.
            outer.fragment.activity?.let {
                it.startActivity(
                    Intent(it, TimeSlotSelectionActivity::class.java)
                        .addFlags(FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_SINGLE_TOP), null as Bundle?)
            }
        } else {
            // The OK button only closes the alert. The negative button sets checkCartOutOfRange
            // first, so the flag is set even when no activity is left to open the screen.
            outer.fragment.alertShow(getString(R.string.label_basket_no_pickuppoint_title),
                    getString(R.string.label_basket_no_pickuppoint_message),
                    positiveText = getString(R.string.general_ok), negativeText = getString(R.string.label_basket_no_pickuppoint_select_now),
                    negativeBtn = {
                        session.checkCartOutOfRange = true
                        outer.fragment.activity?.let { activity ->
                            activity.startActivity(
                                Intent(activity, PickupPointSelectionActivity::class.java)
                                    .addFlags(FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_SINGLE_TOP), null as Bundle?)
                        }
                    })
        }
    }
}
