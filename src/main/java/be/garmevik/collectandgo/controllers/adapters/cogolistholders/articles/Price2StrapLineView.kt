/*
 * Shows a price-two promotion row and keeps its plus/check animation in step with the article's
 * cart amount. bind first resets the row. Inside the article's price2 callback it then marks the
 * promotion validated if the cart already holds enough, subscribes to amount-change events on the
 * shared bus and sets a click handler. validatedPromotion is the state these steps share:
 * validatePromotion and revokePromotion flip it and play the matching animation. unBind hands
 * itemView, the key the subscriptions are stored under, to Bus.unsubscribe.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.cancelCheckAnimation
import be.garmevik.collectandgo.extensions.showPlusToSuccess
import be.garmevik.collectandgo.extensions.showStaticSuccess
import be.garmevik.collectandgo.extensions.showSuccessToPlus
import be.garmevik.collectandgo.model.assortment.BaseArticle
import be.garmevik.collectandgo.model.events.ApplyPromotionEvent
import be.garmevik.collectandgo.model.events.ArticleAmountChangedEvent
import be.garmevik.collectandgo.views.PaintCodeView

import com.airbnb.lottie.LottieAnimationView
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.invisible
import com.dalreza.framework.extensions.show
import com.talvino.framework.busmodule.Bus

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.sdk25.coroutines.onClick

class Price2StrapLineView(v: View) : RecyclerView.ViewHolder(v) {

    /**
     * Tracks whether the success state is showing, so repeated amount events play each transition
     * only once.
     */
    private var validatedPromotion = false

    @SuppressLint("SetTextI18n")
    fun bind(price2StrapLine: Price2StrapLine): Unit? {
        // The steps down to the date hide reset a recycled holder, so a previous article's success
        // state and animation do not carry over.
        return price2StrapLine.article.let { catalogArticle ->

            itemView.findViewById<ImageView>(R.id.iv_promotion).setImageDrawable(null)

            itemView.findViewById<TextView>(R.id.tv_promotion_text).text = catalogArticle.price2StrapLine
            itemView.findViewById<LottieAnimationView>(R.id.lav_add_promotion).show()
            itemView.findViewById<PaintCodeView>(R.id.pcv_icon_next).invisible()
            itemView.findViewById<LottieAnimationView>(R.id.lav_add_promotion).cancelCheckAnimation()
            validatedPromotion = false
            itemView.findViewById<TextView>(R.id.tv_promotionDate_text).hide()

            // Everything in this block runs only when price2 calls it with the required quantity
            // and unit.
            catalogArticle.price2 { quantity, quantityUnit ->

                val cartBasketModel = catalogArticle.getAsCartBasketModel(catalogArticle.shopCode)
                // For example, needing 2 with the cart holding 3 in the same unit validates at
                // once. A different unit type does not, and a null cart quantity counts as 0.
                if (cartBasketModel != null && cartBasketModel.unitType == quantityUnit && (cartBasketModel.quantity ?: 0f) >= quantity) {
                    itemView.findViewById<LottieAnimationView>(R.id.lav_add_promotion).showStaticSuccess()
                    validatedPromotion = true
                }

                // Keeps the promotion state in sync with amount changes; disposed in unBind
                val disposable = Bus.publishSubject.ofType(ArticleAmountChangedEvent::class.java).subscribe { event ->
                    if(catalogArticle.isInCart(catalogArticle.shopCode)) {
                        // The needed amount is converted into the event's unit so that both sides
                        // of the comparison use one unit.
                        val neededAmount = catalogArticle.convert(quantity, quantityUnit, event.quantityUnit)
                        if (event.amount >= neededAmount && !validatedPromotion) {
                            validatePromotion()
                        }
                        // Each check also tests the flag, so crossing the threshold triggers one
                        // transition per direction. An article no longer in the cart always
                        // revokes.
                        if (event.amount < neededAmount && validatedPromotion) {
                            revokePromotion()
                        }
                    } else
                        revokePromotion()
                }
                // One CompositeDisposable per itemView is created on first use, and later binds
                // add to it.
                var compositeDisposable = Bus.disposables[itemView]
                if (compositeDisposable == null) {
                    compositeDisposable = CompositeDisposable()
                    Bus.disposables[itemView] = compositeDisposable
                }
                compositeDisposable.add(disposable)

                itemView.onClick {
                    // The apply event is posted only while the promotion is not validated, but the
                    // row's own callback runs on every click.
                    if (!validatedPromotion) Bus.post(ApplyPromotionEvent(catalogArticle as BaseArticle, quantity, quantityUnit))
                    price2StrapLine.onClicked()
                }
            }
        }
    }

    fun unBind() {
        Bus.unsubscribe(itemView)
    }

    private fun validatePromotion() {
        val lottieAnimationView : LottieAnimationView = itemView.findViewById(R.id.lav_add_promotion)
        validatedPromotion = true
        lottieAnimationView.showPlusToSuccess()
    }

    private fun revokePromotion() {
        val lottieAnimationView : LottieAnimationView = itemView.findViewById(R.id.lav_add_promotion)
        validatedPromotion = false
        lottieAnimationView.showSuccessToPlus()
    }
}
