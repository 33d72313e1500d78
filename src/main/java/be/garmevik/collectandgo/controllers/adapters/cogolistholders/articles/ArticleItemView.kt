/*
 * Fills a RecyclerView tile for one catalog article with its price, image, name, badge,
 * availability dimming, promotion icon and click handlers, and overlays the tile with its basket
 * quantity when the article is in the cart. bind stores the article and missing flag in fields,
 * then subscribes the item view to two bus events filtered by product id: a start event shows a
 * spinner, and an update event hides it and redraws the overlay. unbind clears the price,
 * unsubscribes the item view and resets the add-to-cart animation. animate keeps a coroutine job
 * in a field so that later states can cancel it.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.extensions.cancelCheckAnimation
import be.garmevik.collectandgo.extensions.showFailure
import be.garmevik.collectandgo.extensions.showLoading
import be.garmevik.collectandgo.extensions.showSuccess
import be.garmevik.collectandgo.model.assortment.CatalogArticle
import be.garmevik.collectandgo.model.assortment.PromotionContract
import be.garmevik.collectandgo.model.dto.PromoType
import be.garmevik.collectandgo.model.enums.AddToBasketAnimation
import be.garmevik.collectandgo.model.enums.AddToBasketAnimation.FAILURE
import be.garmevik.collectandgo.model.enums.AddToBasketAnimation.NONE
import be.garmevik.collectandgo.model.enums.AddToBasketAnimation.START
import be.garmevik.collectandgo.model.enums.AddToBasketAnimation.SUCCESS
import be.garmevik.collectandgo.model.events.StartSpinnerEvent
import be.garmevik.collectandgo.model.events.UpdateArticleEvent
import be.garmevik.collectandgo.utilities.GlideApp

import com.dalreza.framework.extensions.expandHitArea
import com.dalreza.framework.extensions.getImage
import com.dalreza.framework.extensions.px
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.invisible
import com.dalreza.framework.extensions.onAnimationEnd
import com.dalreza.framework.extensions.show
import com.talvino.framework.busmodule.Bus
import com.talvino.framework.busmodule.registerInBus

import kotlinx.android.synthetic.main.item_article.view.*

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor
import org.jetbrains.anko.sdk25.coroutines.onClick

class ArticleItemView(v: View) : RecyclerView.ViewHolder(v) {

    /**
     * Set by the START branch of animate and cancelled by SUCCESS, FAILURE and NONE; the coroutine
     * sets it back to null itself once showLoading returns.
     */
    private var animationJob: Job? = null
    /**
     * Read by displayOverlayIfInBasket, which shows no overlay while this is null.
     */
    var mArticle: CatalogArticle? = null
    /**
     * When true, the in-basket overlay stays hidden whatever the cart holds.
     */
    var isMissingArticle: Boolean = false

    fun bind(articleItem: ArticleItem) =
            with(itemView) {
                v_basket.backgroundColor = PaintCode.cogo_black_overlay
                // This reset runs before mArticle and isMissingArticle are assigned, so its
                // overlay pass uses the previous binding's values; the call further down redraws
                // with the new article.
                animate(NONE)
                articleItem.isMissingArticle.let {
                    isMissingArticle = it
                }
                // With a null article only the basket colour and the animation reset above apply,
                // and every other view keeps what it last showed.
                articleItem.article?.let { article ->
                    mArticle = article

                    // Both subscriptions are registered under the item view, and unbind passes
                    // that same view to Bus.unsubscribe.
                    Bus.listen(UpdateArticleEvent::class.java)
                            .subscribe {
                                // Events for other product ids are ignored, so only the tile of
                                // the updated article redraws its overlay and drops its spinner.
                                if (it.article == article.productId) {
                                    displayOverlayIfInBasket()
                                    pb_spinner.hide()
                                }
                            }
                            .registerInBus(this)
                    Bus.listen(StartSpinnerEvent::class.java)
                            .subscribe {
                                // The spinner covers the tile content until an UpdateArticleEvent
                                // with the same product id arrives.
                                if(it.productId == article.productId) {
                                    v_basket.show()
                                    ll_tile.hide()
                                    pb_spinner.show()
                                }
                            }
                            .registerInBus(this)

                    tv_price.text = article.spannablePrice(article.checkPrice2Show())
                    lav_add_to_cart.contentDescription = getString(R.string.accessibility_article_add_to_basket)

                    // Image
                    GlideApp.with(this)
                            .load(article.thumbnail)
                            .placeholder(R.drawable.iconarticleplaceholder)
                            .centerInside()
                            .into(iv_article)

                    // Name + Description
                    tv_name.text = article.brandName.toUpperCase()
                    tv_description.text = article.longName.toLowerCase()
                    tv_in_basket.text = getString(R.string.label_tile_in_basket)

                    // Redraws the overlay now that the fields hold this article.
                    displayOverlayIfInBasket()

                    // Free-product badge takes precedence over the recently-bought badge
                    article.promotions
                            .any { it.promoType == PromoType.TYPE_72 }
                            .let {
                                if (it) {
                                    tv_already_bought.text = getString(R.string.label_products_detail_free_product)
                                            .toUpperCase()

                                    tv_already_bought.textColor = PaintCode.cogo_white
                                    tv_already_bought.background = getImage(R.drawable.dark_blue_rounded_background)
                                    tv_already_bought.show()
                                    // The line above always shows the badge, and this call then
                                    // hides it for missing articles.
                                    tv_already_bought.show(!articleItem.isMissingArticle)
                                }
                                else if (article.boughtRecently) {
                                    tv_already_bought.text = getString(R.string.label_article_already_bought)
                                            .toUpperCase()

                                    tv_already_bought.textColor = PaintCode.cogo_gray_dark
                                    tv_already_bought.background = getImage(R.drawable.gray_blue_rounded_background)
                                    tv_already_bought.show()
                                    tv_already_bought.show(!articleItem.isMissingArticle)
                                } else {
                                    tv_already_bought.hide()
                                }
                            }

                    tv_not_available.text = getString(R.string.label_article_unavailable)
                    btn_alternative.text = getString(R.string.label_article_find_alternative)
                            .toUpperCase()
                    // Missing articles are dimmed like unavailable ones. For example, an
                    // unavailable article that is not missing gets alpha 0.2, one description
                    // line, a hidden price and cart button, the unavailable label and the
                    // alternative button; a missing article looks the same but gets no alternative
                    // button.
                    val isMinimized = !article.isAvailable || articleItem.isMissingArticle
                    val highAlpha = 1f
                    val lowAlpha = 0.2f

                    // Both branches set the same four properties, so a recycled tile never keeps
                    // the line count or alpha of its previous article.
                    when (isMinimized) {
                        true -> {
                            tv_description.maxLines = 1
                            iv_article.alpha = lowAlpha
                            tv_name.alpha = lowAlpha
                            tv_description.alpha = lowAlpha
                        }
                        false -> {
                            tv_description.maxLines = 2
                            iv_article.alpha = highAlpha
                            tv_name.alpha = highAlpha
                            tv_description.alpha = highAlpha
                        }
                    }
                    lav_add_to_cart.invisible(!article.isAvailable || articleItem.isMissingArticle)
                    tv_price.invisible(!article.isAvailable || articleItem.isMissingArticle)
                    tv_not_available.show(!article.isAvailable || articleItem.isMissingArticle)
                    // Uses && rather than ||, so the alternative button appears only for articles
                    // that are unavailable and not missing.
                    btn_alternative.show(!article.isAvailable && !articleItem.isMissingArticle)

                    // Add/Alternative-to-basket click events
                    lav_add_to_cart.onClick { articleItem.onAddClicked() }
                    btn_alternative.onClick { articleItem.onAlternativeClicked() }
                    // Enlarges the touch area of the small add-to-cart view by 8.px.
                    lav_add_to_cart.expandHitArea(8.px)

                    // Promotion
                    iv_promotion.setImageDrawable(null)
                    iv_promotion.show(article.isAvailable && !articleItem.isMissingArticle)

                    // The promotion with the lowest hierarchyValue supplies the icon, drawn for
                    // the article's own shop or, when it has none, for the session shop.
                    article.promotions
                        .sortedBy { it.promoType.hierarchyValue }
                        .firstOrNull()
                        ?.let {
                            iv_promotion.setImageBitmap((it as PromotionContract).image(article.shopCode ?: session.shop.code))
                        }

                    // A tap anywhere else on the tile calls onClicked.
                    onClick { articleItem.onClicked() }
                }
            }

    fun unbind() {
        itemView.apply {
            tv_price.text = ""
            // Removes the two event subscriptions that bind registered under this view.
            Bus.unsubscribe(this)
            animate(NONE)
        }
    }

    private fun displayOverlayIfInBasket() {
        itemView.apply {
            val shopCode = mArticle?.shopCode ?: session.shop.code
            // Comparing with true turns a null article or null result into false. Example: with
            // mArticle null, isArticleInBasket is false and both overlay views become invisible.
            val isArticleInBasket = true == mArticle?.isInCart(shopCode)
            // The overlay shows only when the article is in the cart for the chosen shop and is
            // not missing.
            ll_tile.invisible(isMissingArticle || !isArticleInBasket)
            v_basket.invisible(isMissingArticle || !isArticleInBasket)
            mArticle?.let {
                tv_price.text = it.spannablePrice(it.checkPrice2Show())
            }
            // tv_amount receives null when no article is bound.
            tv_amount.text = mArticle?.orderQuantityFormatted()
        }
    }

    private fun animate(addToBasketAnimation: AddToBasketAnimation) {
        itemView.run {
            when (addToBasketAnimation) {
                START -> {
                    // Runs on the main thread because showLoading touches the view; the job clears
                    // the field itself once showLoading returns.
                    animationJob = GlobalScope.launch(Dispatchers.Main) {
                        lav_add_to_cart.showLoading(-1)
                        animationJob = null
                    }
                }
                SUCCESS -> {
                    animationJob?.cancel()
                    // The overlay is redrawn at once and again when the success animation ends, so
                    // the quantity is correct both during and after it.
                    lav_add_to_cart.showSuccess()
                    lav_add_to_cart.onAnimationEnd {
                        displayOverlayIfInBasket()
                    }
                    displayOverlayIfInBasket()
                }
                FAILURE -> {
                    animationJob?.cancel()
                    lav_add_to_cart.showFailure()
                }
                NONE -> {
                    animationJob?.cancel()
                    // Stops any check animation so that a recycled tile starts without a leftover
                    // success or failure state.
                    lav_add_to_cart.cancelCheckAnimation()
                    displayOverlayIfInBasket()
                }
                else -> {}
            }
        }
    }
}
