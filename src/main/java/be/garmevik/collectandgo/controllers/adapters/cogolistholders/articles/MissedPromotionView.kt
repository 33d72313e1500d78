/*
 * Binds a missed-promotion row: it shows the promotion image and strapline and turns the add
 * button into an animated control driven by basket updates. A tap runs the line's onClicked
 * callback and starts a loading animation. A later UpdateArticleEvent for the same article then
 * ends that animation as success, failure or cancellation. The success path compares the session
 * basket quantity with the promotion's minimal quantity and, once that is reached, locks the row
 * through validatedPromotion. bind registers the bus listener under itemView, and unbind removes
 * it.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.cancelCheckAnimation
import be.garmevik.collectandgo.extensions.showFailure
import be.garmevik.collectandgo.extensions.showLoading
import be.garmevik.collectandgo.extensions.showPlusToSuccess
import be.garmevik.collectandgo.extensions.showSuccessApplied
import be.garmevik.collectandgo.model.enums.AddToBasketAnimation
import be.garmevik.collectandgo.model.events.UpdateArticleEvent
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.views.PaintCodeView

import com.airbnb.lottie.LottieAnimationView
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.invisible
import com.talvino.framework.busmodule.Bus

import org.jetbrains.anko.sdk25.coroutines.onClick

class MissedPromotionView(v: View) : RecyclerView.ViewHolder(v) {

    /**
     * Set once the basket holds enough of the article for this promotion; it is reset on each bind,
     * so further taps and update events are ignored until the holder shows another line.
     */
    private var validatedPromotion: Boolean = false

    fun bind(missedPromotion: MissedPromotionsLine) {
        validatedPromotion = false
        val promotion = missedPromotion.promotion

        itemView.findViewById<TextView>(R.id.tv_promotionDate_text).hide()
        itemView.findViewById<ImageView>(R.id.iv_promotion)
            .setImageBitmap(promotion.image(missedPromotion.article.shop.code, true))
        itemView.findViewById<TextView>(R.id.tv_promotion_text).text = promotion.strapLine
        itemView.findViewById<PaintCodeView>(R.id.pcv_icon_next).invisible()
        // The listener captures the missedPromotion from this bind call, so it checks events
        // against the line that was shown when it was registered.
        Bus.subscribe<UpdateArticleEvent>(itemView) {
            if (!validatedPromotion) {
                val lav = itemView.findViewById<LottieAnimationView>(R.id.lav_add_promotion)
                if (it.article == missedPromotion.article.productId) {
                    when (it.animation) {
                        AddToBasketAnimation.SUCCESS -> {
                            // A missing basket or cart item counts as quantity 0. For example,
                            // with minimalQuantity 3, a quantity of 2 only stops a running
                            // animation, while 3 shows success and locks the row.
                            if ((session.cartBasketModel?.cartBasketItems?.firstOrNull { article -> article.productId == missedPromotion.article.itemId }?.quantity
                                    ?: 0f) >= missedPromotion.promotion.minimalQuantity
                            ) {
                                // If the tap's loading animation is still running, it finishes
                                // into success; otherwise the button goes straight from plus to
                                // success.
                                if (lav.isAnimating) {
                                    lav.showSuccessApplied()
                                } else {
                                    lav.showPlusToSuccess()
                                }
                                validatedPromotion = true
                            } else {
                                if (lav.isAnimating) {
                                    lav.cancelCheckAnimation()
                                }
                            }
                        }
                        // Failure only changes an animation that is already running, so an event
                        // that arrives without a preceding tap leaves the button unchanged.
                        AddToBasketAnimation.FAILURE -> {
                            if (lav.isAnimating) {
                                lav.showFailure()
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        }
        with(itemView.findViewById<LottieAnimationView>(R.id.lav_add_promotion)) {
            onClick {
                if (!validatedPromotion) {
                    missedPromotion.onClicked()
                    showLoading(-1)
                }
            }
        }
    }

    /**
     * Removes the bus subscription that bind registered under itemView.
     */
    fun unbind() {
        Bus.unsubscribe(itemView)
    }
}
