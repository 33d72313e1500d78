/*
 * A no-argument click action that gives the basket fragment's startCheckout a block that opens the
 * checkout screen.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP
import android.os.Bundle
import be.garmevik.collectandgo.controllers.activities.CheckoutActivity
import be.garmevik.collectandgo.extensions.startCheckout

internal class GoToCheckoutAction(private val fragment: BasketFragment,
                                 private val context: Context) : () -> Unit {
    override fun invoke() {
        // The launch is passed as a block, so startCheckout decides whether and when checkout
        // opens.
        fragment.startCheckout {
            context.startActivity(
                    Intent(context, CheckoutActivity::class.java)
                            .addFlags(FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_SINGLE_TOP), null as Bundle?)
        }
    }
}
