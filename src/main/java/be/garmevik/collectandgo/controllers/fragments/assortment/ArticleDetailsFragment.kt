package be.garmevik.collectandgo.controllers.fragments.assortment

import android.os.Bundle
import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.fragments.CogoFragment
import be.garmevik.collectandgo.extensions.format
import be.garmevik.collectandgo.model.analytics.Screen
import be.garmevik.collectandgo.model.assortment.CatalogArticle
import be.garmevik.collectandgo.model.events.ArticleAmountChangedEvent
import be.garmevik.collectandgo.utilities.GlideApp

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.show
import com.talvino.framework.busmodule.Bus

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.holder_article_detail.*

import org.jetbrains.anko.backgroundColor

/**
 * [ArticleDetailsFragment] shows the details of a single [CatalogArticle].
 */
class ArticleDetailsFragment() : CogoFragment() {

    /** The article goes in the arguments, so the system can recreate the fragment empty. */
    constructor(article: CatalogArticle) : this() {
        arguments = Bundle(1).apply { putParcelable(ARTICLE, article) }
    }

    val article: CatalogArticle get() = requireArguments().getParcelable(ARTICLE)!!

    override val screen: Screen? = null

    override val layout: Int = R.layout.holder_article_detail

    override fun loadView() {
        // The overlay colour is set before visibility, so the basket background is ready when the
        // item is in the cart.
        v_basket.backgroundColor = PaintCode.cogo_black_overlay

        // Article thumbnail image
        GlideApp.with(this)
                .load(article.fullImage)
                .placeholder(R.drawable.iconarticleplaceholder)
                .centerInside()
                .into(iv_details_product)

        // Set transparency if not available
        iv_details_product.alpha = if (article.isAvailable) 1.0f else 0.2f

        // Check if article in basket
        val inCart = article.isInCart(article.shopCode)

        // Display spaces for bought or not bought recently articles
        space.show(article.boughtRecently)

        // Display in basket tile
        ll_tile.show(inCart)

        // Basket background
        v_basket.show(inCart)

        // Gluten
        gluten_free.show(article.isGlutenFree)

        // Lactose
        lactose_free.show(article.isLactoseFree)

        // New product
        tv_new_product.show(article.isNew != null)

        // Previously  purchase Tile
        pctv_previous_purchase.show(article.boughtRecently)

        // Empties
        tv_details_product_empties.show((article.emptiesValue ?: 0.0f) > 0)
    }

    override fun localize() {

        // In basket tile
        tv_in_basket.text = R.string.label_tile_in_basket.getString()

        // Shown only when isNew is non-null, so the text is the flag value itself.
        tv_new_product.text = article.isNew

        // Previously  purchase Tile
        pctv_previous_purchase.text = R.string.label_products_detail_already_bought.getString()

        // Article long name
        tv_details_product_info.text = article.longName

        // Brand name
        tv_details_product_title.text = article.brandName

        // Show alternative text when not available
        if (article.isAvailable) {

            // Product details price (spannable condition to show or hide)
            tv_details_product_price.text = article.spannablePrice(article.checkPrice2Show())

            // Refresh the price whenever the ordered amount changes
            val disposable = Bus.publishSubject.ofType(ArticleAmountChangedEvent::class.java).subscribe {
                // Only offers with an offer quantity re-price; the offer price applies once the
                // new amount reaches it, e.g. an offer quantity of 3 shows the offer price at
                // amount 3.0 but not at 2.0.
                article.xprice?.let { xprice ->
                    xprice.offerPriceQty?.toFloatOrNull()?.let { offerPriceQty ->
                        tv_details_product_price.text = article.spannablePrice(offerPriceQty <= it.amount)
                    }
                }
            }

            // One CompositeDisposable per fragment is kept in Bus.disposables and created on first
            // use, so repeated localize calls add to the same container instead of replacing it.
            val disposables = Bus.disposables[this] ?: CompositeDisposable().also { Bus.disposables[this] = it }
            disposables.add(disposable)

        } else {
            // Unavailable articles get no price and no amount subscription.
            tv_details_product_price.text = R.string.label_article_unavailable.getString()
        }


        // Empties
        article.emptiesValue?.takeIf { it > 0 }?.let {
            // The "||VALUE||" placeholder is replaced by the empties value with two decimals, e.g.
            // 0.1 becomes "0.10" as formatted by format(2).
            tv_details_product_empties.text = R.string.label_article_details_empties.getString()
                    .replace("||VALUE||", it.format(2))
        }

        // Update amount (shopcode of basket)
        val code = shopCode ?: article.shopCode
        // A basket shop code set on the fragment takes precedence over the article's own; the
        // amount is only written when a code exists and the article is in that shop's cart.
        if (article.isInCart(code) && code != null)
            tv_amount.text = article.orderQuantityFormatted()

    }

    /**
     * This screen has no interactive controls to wire.
     */
    override fun loadListeners() = Unit

    /**
     * Null means the article's own shop code is used for the cart check.
     */
    var shopCode: String? = null

    companion object {
        const val ARTICLE = "Article"
    }
}
