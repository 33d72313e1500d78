/*
 * Configures a promotion strap row for one article and decides what a tap does. Multi-product
 * promotions open the session's espot for the coupon when one exists, and otherwise open the
 * multi-product promotion screen. Other promotions set the cart method to Promotion and call
 * changeUnit. Each configuration also increments the shared counter.
 */
package be.garmevik.collectandgo.extensions

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import be.garmevik.collectandgo.controllers.activities.MultiProductPromotionActivity
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.PromotionStrapLine
import be.garmevik.collectandgo.model.assortment.OrderableArticle
import be.garmevik.collectandgo.model.dto.Promotion
import be.garmevik.collectandgo.model.espots.Espot
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.CartMethod
import be.garmevik.collectandgo.utilities.SessionAnalytics
import com.dalreza.framework.currentActivity
import kotlin.jvm.internal.Ref

internal class PromotionStrapConfig(
        private val promotion: Promotion,
        private val article: OrderableArticle,
        private val activity: FragmentActivity,
        private val changeUnit: () -> Unit,
        private val countPromotions: Ref.IntRef
) : (PromotionStrapLine.Builder) -> Unit {
    override fun invoke(builder: PromotionStrapLine.Builder) {
        builder.promotion = promotion
        builder.promoArticle = article
        builder.onClicked {
            when {
                (promotion.isMultiproduct) -> {
                    // The lookup is by couponId; a null result means no espot is stored for this
                    // coupon, which sends the user to the multi-product screen instead.
                    val espot: Espot? = session.getEspot(promotion.couponId)
                    if (espot != null) {
                        espot.getPromotion(currentActivity())
                    } else {
                        Intent(activity, MultiProductPromotionActivity::class.java).also {
                            it.putExtra("promotion", promotion)
                            it.putExtra("shop", article.shopCode)
                            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            activity.startActivity(it, null)
                        }
                    }
                }
                else -> {
                    SessionAnalytics.cart_method = CartMethod.Promotion
                    changeUnit()
                }
            }
        }
        // This runs when the builder is configured, not on click, so the caller's IntRef counts
        // how many promotion straps were built.
        countPromotions.element++
    }
}
