/*
 * Builds the estimated-totals row from the cart passed in at construction.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListTotal
import be.garmevik.collectandgo.model.cart.Cart
import com.dalreza.framework.extensions.getString

class ReviewTotalsEstimated(private val cart: Cart) : ItemBuilder<ListTotal.Builder> {
    override fun ListTotal.Builder.build() {
        title = getString(R.string.label_checkout_review_totals_estimated)
        // toString flattens the styled price, so any spans are lost and only the plain text is
        // kept.
        totalPrice = cart.spannablePrice.toString()
    }
}
