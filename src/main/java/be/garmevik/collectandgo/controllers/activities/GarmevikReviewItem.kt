/*
 * Fills a checkout-review list row for a second shop: a tappable entry whose text counts that
 * shop's products in the session. Tapping it starts ProductsPerShopActivity with Shop.Garmevik
 * under the "shopname" extra. All values are read from session when build runs, not when the row
 * is tapped.
 */
package be.garmevik.collectandgo.controllers.activities

import android.content.Intent
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.ListItem
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.session
import com.dalreza.framework.extensions.getString

class GarmevikReviewItem(private val review: CheckoutReviewScope) : ItemBuilder<ListItem.Builder> {
    override fun ListItem.Builder.build() {
        showImageCol = true
        isTappable = true

        // A count of 1 selects the singular resource. Every other value, such as 0 or 7, goes
        // through the plural text with ||AMOUNT|| replaced.
        val count = session.amountGarmevik
        info =
            if (count == 1) getString(R.string.label_products_count_single)
            else getString(R.string.label_products_count).replace(
                "||AMOUNT||",
                "$count"
            )

        accessibilityShop = "${session.shop.analyticsName} $info"

        onClicked {
            review.activity.startActivity(
                Intent(
                    review.activity,
                    ProductsPerShopActivity::class.java
                ).also { intent ->
                    intent.putExtra("shopname", Shop.Garmevik)
                    // With both flags, an activity already in the task is reused and the screens
                    // above it are removed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
            )
        }
    }
}
