package be.garmevik.collectandgo.controllers.fragments

import android.content.Context
import android.content.Intent
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.activities.HomeActivity
import be.garmevik.collectandgo.controllers.activities.PickupPointSelectionActivity
import be.garmevik.collectandgo.extensions.alertShow
import be.garmevik.collectandgo.extensions.toPrice
import be.garmevik.collectandgo.session
import com.dalreza.framework.currentActivity
import com.dalreza.framework.extensions.getString

fun resetAssortiment() {
    (currentActivity() as? HomeActivity)?.onParentFragment(1) {
        childFragmentManager.popBackStack(baseChildId, 0)
    }
}

/**
 * continuou runs only when home delivery is off or the basket total reaches the minimum; otherwise
 * the alert blocks it.
 */
fun Context.checkForBasketValue(continuou: () -> Unit = {}) {
    // Home delivery needs a minimum basket amount before continuing
    if (session.isHomeDelivery) {
        // A missing cart or amount counts as 0, so the alert still shows and asks for the full
        // minimum.
        val total = session.cart?.xTotalProductsAmount?.toFloat() ?: 0f
        if (total < session.minTotalPriceBasket) {
            val min = session.minTotalPriceBasket
            // Shortfall shown to the user, e.g. minimum 50 and total 32.5 gives 17.5 for the
            // "||AMOUNT||" placeholder.
            val sub = min - (session.cart?.xTotalProductsAmount?.toFloat() ?: 0f)
            val message = R.string.label_basket_delivery_no_limit_title.getString().replace("||AMOUNT||", sub.toPrice())
            alertShow(
                message = message,
                okCallback = {},
                neutralTitle = R.string.label_basket_no_pickuppoint_select_now.getString(),
                neutralCallback = {
                    Intent(this, PickupPointSelectionActivity::class.java).apply {
                        putExtra("collectionPoint", true)
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        this@checkForBasketValue.startActivity(this, null)
                    }
                },
            )
        }
        else continuou()
    } else continuou()
}
