/*
 * Binds one promotion strap line in a recycled list row: image, text, validity date, and an add
 * animation that tracks whether the article's cart quantity meets the promotion minimum. For
 * single-product promotions, bind resets validatedPromotion, checks the cart model once, then
 * subscribes to ArticleAmountChangedEvent on Bus and calls validatePromotion or revokePromotion
 * when amounts cross the threshold. validatedPromotion is the shared state that stops those
 * animations from replaying and stops clicks from reposting ApplyPromotionEvent. Each bind adds a
 * new subscription under the itemView key, so unBind should run when the row is recycled.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.extensions.cancelCheckAnimation
import be.garmevik.collectandgo.extensions.showPlusToSuccess
import be.garmevik.collectandgo.extensions.showStaticSuccess
import be.garmevik.collectandgo.extensions.showSuccessApplied
import be.garmevik.collectandgo.extensions.showSuccessRevoked
import be.garmevik.collectandgo.extensions.showSuccessToPlus
import be.garmevik.collectandgo.model.assortment.CatalogArticle
import be.garmevik.collectandgo.model.assortment.PromotionContract
import be.garmevik.collectandgo.model.cart.QuantityUnit
import be.garmevik.collectandgo.model.dto.PromoType
import be.garmevik.collectandgo.model.dto.StaffelUnit
import be.garmevik.collectandgo.model.events.ApplyPromotionEvent
import be.garmevik.collectandgo.model.events.ArticleAmountChangedEvent
import be.garmevik.collectandgo.views.PaintCodeView

import com.airbnb.lottie.LottieAnimationView
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.invisible
import com.dalreza.framework.extensions.onAnimationEnd
import com.dalreza.framework.extensions.show
import com.talvino.framework.busmodule.Bus

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.sdk25.coroutines.onClick

class PromotionStrapLineView(v: View) : RecyclerView.ViewHolder(v) {
    /**
     * Kept so validatePromotion and revokePromotion can pick the animation for single-product or
     * multi-product promotions; while it is null they take the multi-product path.
     */
    private var mPromotion: PromotionContract? = null

    /**
     * True once the row shows the promotion as met; it guards against replaying animations and
     * against posting ApplyPromotionEvent again on click.
     */
    private var validatedPromotion = false

    fun bind(promotionStrapLine: PromotionStrapLine) {
        itemView.run {
            promotionStrapLine.promotion.also { promotion ->
                mPromotion = promotion
                // The image uses the article's shop code, falling back to the session shop when
                // the article has none.
                promotionStrapLine.article.also { article ->
                    findViewById<ImageView>(R.id.iv_promotion).setImageBitmap(
                            promotion.image(
                                    promotionStrapLine.article.shopCode ?: session.shop.code,
                                    true
                            )
                    )
                    findViewById<TextView>(R.id.tv_promotion_text).text = promotion.strapLine
                    findViewById<TextView>(R.id.tv_promotionDate_text).text = promotion.validDate
                    findViewById<LottieAnimationView>(R.id.lav_add_promotion).invisible(promotion.isMultiproduct)
                    // The date shows only for single-product promotions with a non-empty date.
                    findViewById<TextView>(R.id.tv_promotionDate_text).show(
                        !promotion.isMultiproduct && !promotion.validDate.isNullOrEmpty()
                    )
                    findViewById<PaintCodeView>(R.id.pcv_icon_next).invisible(
                        !promotion.isMultiproduct
                    )

                    if (!promotion.isMultiproduct) {
                        // The holder is reused across rows, so any running check animation and the
                        // previous validation state are cleared before the promotion is evaluated
                        // again.
                        findViewById<LottieAnimationView>(R.id.lav_add_promotion).cancelCheckAnimation()
                        validatedPromotion = false

                        //Get the convertedQuantity needed for validating this promo
                        val convertedQuantity = promotion.minimalQuantity.let { minimalQuantity ->
                            article.convert(
                                    quantity = minimalQuantity,
                                    fromUnit = promotion.quantityUnit ?: article.baseUnit,
                                    toUnit = article.currentUnit
                            )
                        }

                        // A click always runs the caller's callback, and only while the promotion
                        // is not yet met does it also ask for the minimum quantity to be applied,
                        // in the promotion's unit or else the article's base unit.
                        onClick {
                            promotionStrapLine.onClicked.invoke()
                            if (!promotion.isMultiproduct && !validatedPromotion) {
                                Bus.post(ApplyPromotionEvent(article, promotion.minimalQuantity, quantityUnit = promotion.quantityUnit ?: article.baseUnit))
                            }
                        }

                        run staffelStrategy@{
                            promotion.staffelUnit?.also { staffelUnit ->
                                when (staffelUnit) {
                                    StaffelUnit.Weight, StaffelUnit.Piece -> {
                                    }
                                    // Amount staffels hide the animation and leave the block,
                                    // skipping both the cart check and the amount subscription;
                                    // Weight, Piece and other units fall through.
                                    StaffelUnit.Amount -> {
                                        findViewById<LottieAnimationView>(R.id.lav_add_promotion).hide()
                                        return@staffelStrategy
                                    }
                                    else -> {
                                    }
                                }
                            }

                            //Now, properly implement the Staffel strategy, for both variable and fixed
                            val toValidate = promotion.staffelUnit.run {
                                this
                            } ?: QuantityUnit.Piece

                            // The else branch runs only when there is no cart model. A null cart
                            // quantity counts as 0, so with a minimum of 2 a cart holding 1.5
                            // stays unmet, and a differing unitType never validates.
                            article.getAsCartBasketModel(shopCode = article.shopCode)?.also { cartModel ->
                                if (cartModel.unitType == toValidate && (cartModel.quantity ?: 0f) >= convertedQuantity) {
                                    findViewById<LottieAnimationView>(R.id.lav_add_promotion).showStaticSuccess()
                                    validatedPromotion = true
                                }
                            } ?: run {
                                // With no cart model, a TYPE_72 promotion whose minimum is exactly
                                // 1 is shown as met straight away.
                                if (promotion.promoType == PromoType.TYPE_72 && promotion.minimalQuantity == 1f) {
                                    validatePromotion()
                                }
                            }

                            // The disposable is stored under itemView in Bus.disposables, and the
                            // CompositeDisposable is created on first use; unBind passes that same
                            // itemView to Bus.unsubscribe.
                            Bus.publishSubject.ofType(ArticleAmountChangedEvent::class.java).also {
                                val removeSubject = it.subscribe { event ->
                                    val minimalConvertedQuantity = (article as? CatalogArticle)?.run {
                                        convert(
                                            quantity = promotion.minimalQuantity,
                                            fromUnit = promotion.quantityUnit ?: article.baseUnit,
                                            toUnit = event.quantityUnit
                                        )
                                    } ?: convertedQuantity

                                    // Only crossings change state: with a minimum of 2, an amount
                                    // of 2 validates, a later 3 does nothing, and a drop to 1.5
                                    // revokes.
                                    if (event.amount >= minimalConvertedQuantity && !validatedPromotion) {
                                        validatePromotion()
                                    }
                                    if (event.amount < minimalConvertedQuantity && validatedPromotion) {
                                        revokePromotion()
                                    }
                                }

                                (Bus.disposables[this] ?: CompositeDisposable().also { disposes ->
                                    Bus.disposables[this] = disposes
                                }).add(removeSubject)
                            }
                        }

                        // This is posted after the subscription is set up, so an article already
                        // in the cart publishes its current quantity and unit once binding is
                        // done.
                        if (article.isInCart(shopCode = article.shopCode)) {
                            Bus.post(ArticleAmountChangedEvent(article.currentQuantity, article.currentUnit))
                        }

                    } else {
                        // Multi-product promotions only forward the click; they have no threshold
                        // tracking.
                        onClick {
                            promotionStrapLine.onClicked.invoke()
                        }
                    }
                }
            }
        }
    }

    fun unBind() {
        itemView.run {
            Bus.unsubscribe(subscriber = this)
        }
    }

    internal fun validatePromotion() {
        itemView.run {
            findViewById<LottieAnimationView>(R.id.lav_add_promotion).run {
                validatedPromotion = true
                // A null mPromotion makes this false, so it takes the multi-product path, which
                // makes the view visible before playing the applied animation.
                if (mPromotion?.isMultiproduct == false) {
                    showPlusToSuccess()
                } else {
                    this.also {
                        show()
                        it.showSuccessApplied()
                    }
                }
            }
        }

    }

    internal fun revokePromotion() {
        itemView.run {
            findViewById<LottieAnimationView>(R.id.lav_add_promotion).run {
                validatedPromotion = false
                if (mPromotion?.isMultiproduct == false) {
                    showSuccessToPlus()
                } else {
                    showSuccessRevoked()
                    // Multi-product rows hide the animation only after the revoke animation
                    // finishes.
                    onAnimationEnd {
                        invisible()
                    }
                }
            }
        }
    }
}
