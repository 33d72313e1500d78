/*
 * Fills one basket row of a RecyclerView from a BasketArticleItem and keeps it current while the
 * row is bound. bind resolves the article through loadOrderedArticle, loads its image, wires the
 * row, alternative and remark clicks, and subscribes to UpdateArticleEvent on the shared Bus.
 * Matching events re-run loadOrderedArticle, which rewrites the texts, the promotion or discount
 * badge, the alpha values and the unavailable and remark views. Subscriptions are stored in
 * Bus.disposables under the item view, which is the same key unbind hands to Bus.unsubscribe.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.utilities.GlideApp
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.extensions.formatAmount
import be.garmevik.collectandgo.model.assortment.OrderedArticle
import be.garmevik.collectandgo.model.cart.OrderItem
import be.garmevik.collectandgo.model.dto.getActionBitmap
import be.garmevik.collectandgo.model.dto.getFreeSeriveCostBitmap
import be.garmevik.collectandgo.model.dto.getPromoXtraBioBitmap
import be.garmevik.collectandgo.model.enums.AddToBasketAnimation
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.events.UpdateArticleEvent
import be.garmevik.collectandgo.views.NoServiceCostView
import be.garmevik.collectandgo.views.PaintCodeView
import com.dalreza.framework.extensions.expandHitArea
import com.dalreza.framework.extensions.format
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.isNotNullOrEmpty
import com.dalreza.framework.extensions.show
import com.talvino.framework.busmodule.Bus
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.sdk25.coroutines.onClick

class BasketArticleItemView(v: View) : RecyclerView.ViewHolder(v) {

    /**
     * Assigned by loadOrderedArticle on each bind and on each matching update event. Reading it
     * before the first bind throws UninitializedPropertyAccessException.
     */
    lateinit var orderedArticle: OrderedArticle

    fun bind(basketItem: BasketArticleItem): Unit = with(itemView) {

        // Must run before the image load below, because that load reads orderedArticle, which this
        // call initializes.
        loadOrderedArticle(basketItem)

        GlideApp.with(this)
                .load(orderedArticle.fullImage)
                .placeholder(R.drawable.iconarticleplaceholder)
                .centerInside()
                .into(findViewById<ImageView>(R.id.iv_article))

        onClick { basketItem.onClicked() }

        findViewById<AppCompatTextView>(R.id.btn_find_alternative).expandHitArea(6)

        findViewById<AppCompatTextView>(R.id.btn_find_alternative).onClick {
            basketItem.onAlternativeClicked()
        }

        findViewById<PaintCodeView>(R.id.pcv_remark_backend).onClick {
            basketItem.onCommentClicked()
        }

        // reload the article when it was successfully updated in the basket
        val disposable: Disposable = Bus.publishSubject.ofType(UpdateArticleEvent::class.java).subscribe {
            // Only a successful update for this row's product triggers a reload. Other products
            // and any other animation value are ignored. basketItem is the one captured when this
            // bind ran.
            if (it.article == basketItem.orderItem.productId &&
                    it.animation == AddToBasketAnimation.SUCCESS) {
                loadOrderedArticle(basketItem)
            }
        }
        // All subscriptions for a row view share one CompositeDisposable in the Bus map, created
        // on first use. Every bind adds one more subscription to it.
        val compositeDisposable = Bus.disposables[this]
                ?: CompositeDisposable().also { Bus.disposables[this] = it }
        compositeDisposable.add(disposable)

    }

    fun unbind(): Unit = with(itemView) {
        // Passes the item view, the same key bind used for its disposables.
        Bus.unsubscribe(this)
    }

    private fun loadOrderedArticle(basketItem: BasketArticleItem) = with(itemView) {

        // With linkToBasket, the matching cart line from session is preferred, so a quantity
        // changed elsewhere is shown. The row falls back to its own orderItem when the cart is
        // null or holds no line with that productId. The cast throws ClassCastException if the
        // object is not an OrderedArticle.
        orderedArticle = when {
            basketItem.linkToBasket -> (
                session.cart?.items?.firstOrNull {
                    it.productId == basketItem.orderItem.productId } ?: basketItem.orderItem)
                            as OrderedArticle
            else -> basketItem.orderItem as OrderedArticle
        }

        // The same object is read as an OrderItem for its promotion fields. This cast also throws
        // if the object is not an OrderItem.
        val orderItem = orderedArticle as OrderItem

        // A brand name that is empty or only whitespace falls back to the article name.
        findViewById<AppCompatTextView>(R.id.tv_name).text =
                (if (orderedArticle.brandName.trim().isEmpty()) orderedArticle.name else orderedArticle.brandName)
                        .toUpperCase()
        findViewById<AppCompatTextView>(R.id.tv_price).text = orderedArticle.spannableCost
        findViewById<AppCompatTextView>(R.id.tv_description).text = orderedArticle.shortDesc
        // A null quantity leaves the text null.
        findViewById<AppCompatTextView>(R.id.tv_quantity).text = orderedArticle.quantity
                ?.formatAmount(piecePerPack = orderedArticle.multiplier.toInt(), unit = orderedArticle.unit)

        // Both badges are hidden first so a recycled row does not keep the previous article's
        // badge. At most one branch below shows one again.
        findViewById<ImageView>(R.id.iv_promotion).hide()
        findViewById<NoServiceCostView>(R.id.nscv_discount).hide()

        if (orderedArticle.available) {
            // Branch order sets the priority: the free service cost badge, then the applied
            // discount, then the missed promotion hint. Unavailable articles get no badge.
            when {
                (orderItem.hasFreeServiceCostAction() && basketItem.showActionLabel) -> {
                    // indicate that this article has a free service cost action
                    findViewById<ImageView>(R.id.iv_promotion).setImageBitmap(getFreeSeriveCostBitmap())
                    findViewById<ImageView>(R.id.iv_promotion).show()
                }
                orderItem.appliedPromotions.isNotNullOrEmpty -> {
                    // indicate how much this article has been promoted
                    val totalDiscount = orderItem.appliedPromotions?.sumByDouble { it.amountDiscount }
                            ?: 0.0
                    findViewById<NoServiceCostView>(R.id.nscv_discount)
                            .noServiceCostText = "- \u20AC" + totalDiscount.format(2)
                    findViewById<NoServiceCostView>(R.id.nscv_discount).show()
                }
                !orderItem.missedPromotions.isNullOrEmpty() && basketItem.showActionLabel -> {
                    // indicate that this article can have a promotion
                    if (orderItem.shop == Shop.BioPlanet) {
                        findViewById<ImageView>(R.id.iv_promotion).setImageBitmap(getPromoXtraBioBitmap())
                    } else {
                        findViewById<ImageView>(R.id.iv_promotion).setImageBitmap(getActionBitmap())
                    }
                    findViewById<ImageView>(R.id.iv_promotion).show()
                }
            }
        }

        findViewById<TextView>(R.id.tv_comment).text = orderedArticle.comment?.first
        findViewById<AppCompatTextView>(R.id.btn_find_alternative).text = R.string.label_article_find_alternative.getString()
        findViewById<AppCompatTextView>(R.id.tv_temp_unavailable).text = R.string.label_article_unavailable.getString()

        // Alpha is reset to fully opaque on every load so a recycled row never keeps a faded
        // state.
        findViewById<AppCompatTextView>(R.id.tv_name).alpha = 1.0f
        findViewById<AppCompatTextView>(R.id.tv_price).alpha = 1.0f
        findViewById<AppCompatTextView>(R.id.tv_description).alpha = 1.0f
        findViewById<AppCompatTextView>(R.id.tv_quantity).alpha = 1.0f
        findViewById<ImageView>(R.id.iv_article).alpha = 1.0f

        // The unavailable label and the alternative button share one condition, so they appear
        // together.
        findViewById<AppCompatTextView>(R.id.tv_temp_unavailable)
                .show(orderedArticle.showUnavailableStrapline())
        findViewById<AppCompatTextView>(R.id.btn_find_alternative)
                .show(orderedArticle.showUnavailableStrapline())
        // The remark block needs a non-empty first comment value, an available article and
        // showComment all at once.
        findViewById<ConstraintLayout>(R.id.cl_remark)
                .show(!orderedArticle.comment?.first.isNullOrEmpty()
                        && orderedArticle.available
                        && basketItem.showComment)

    }
}
