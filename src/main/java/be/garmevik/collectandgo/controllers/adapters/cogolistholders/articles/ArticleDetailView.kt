/*
 * Renders an article detail item in a recycler view. bind sets badges, the image, diet icons and
 * the in-basket overlay from the article, then hands off to localize for texts and prices.
 * localize also subscribes to start and stop spinner events on the shared bus, so a pending basket
 * change shows a progress bar and its completion refreshes price, quantity and overlay. Both
 * subscriptions go into a composite disposable kept in the bus's map under this holder, and each
 * call to localize adds two more. shopCode must be set in bind before localize reads it.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.format
import be.garmevik.collectandgo.model.assortment.CatalogArticle
import be.garmevik.collectandgo.model.events.StartSpinnerEvent
import be.garmevik.collectandgo.model.events.StopSpinnerEvent
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.GlideApp
import be.garmevik.collectandgo.views.PaintCodeView

import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.show
import com.talvino.framework.busmodule.Bus

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.find

class ArticleDetailView(v: View) : RecyclerView.ViewHolder(v) {

    /**
     * When the item has no article, only the basket background colour is set.
     */
    fun bind(articleItem: ArticleDetail) = with(itemView) {
        find<View>(R.id.v_basket).setBackgroundColor(PaintCode.cogo_black_overlay)
        articleItem.article?.let { article ->
            find<AppCompatTextView>(R.id.pctv_previous_purchase).show(article.boughtRecently)
            find<Space>(R.id.space).show(article.boughtRecently)
            // The new-product badge shows whenever isNew is non-null, because localize uses that
            // same value as the badge text.
            find<AppCompatTextView>(R.id.tv_new_product).show(article.isNew != null)

            GlideApp.with(this).load(article.fullImage).placeholder(R.drawable.iconarticleplaceholder).centerInside().into(find<ImageView>(R.id.iv_details_product))
            // Unavailable articles keep their image but fade it to 20% opacity.
            find<ImageView>(R.id.iv_details_product).alpha = if (article.isAvailable) 1.0f else 0.2f

            // A null empties value counts as 0, so the label shows only for a positive amount.
            if ((article.emptiesValue ?: 0F) > 0) find<AppCompatTextView>(R.id.tv_details_product_empties).show()

            find<PaintCodeView>(R.id.gluten_free).show(article.isGlutenFree)
            find<PaintCodeView>(R.id.lactose_free).show(article.isLactoseFree)

            // Set before localize runs, because localize reuses it for its own cart check.
            shopCode = article.shopCode

            //Show the in-basket overlay if the article is in the cart
            val isInCart = article.isInCart(shopCode)

            find<LinearLayout>(R.id.ll_tile).show(isInCart)
            find<View>(R.id.v_basket).show(isInCart)

            localize(this, article)
        }
    }

    /**
     * Requires non-null brandName and longName; if either is null, the !! throws.
     */
    fun localize(v: View, article: CatalogArticle) = with(v) {
        find<AppCompatTextView>(R.id.pctv_previous_purchase).text = getString(R.string.label_products_detail_already_bought)
        find<AppCompatTextView>(R.id.tv_new_product).text = article.isNew
        find<AppCompatTextView>(R.id.tv_details_product_title).text = article.brandName!!.toUpperCase()

        article.longDesc.apply {
            val longName = article.longName!!
            // With longName "Milk" and longDesc "Fresh", the text becomes "Milk \n\nFresh". A
            // blank longName leaves only the description, and a null description adds nothing.
            val con = (if (longName.trim().isNotEmpty()) "${article.longName} \n\n" else "") + (this ?: "")
            find<AppCompatTextView>(R.id.tv_details_product_info).text = con
        }

        //Get the selling price
        if (article.isAvailable)
            find<AppCompatTextView>(R.id.tv_details_product_price).text = article.spannablePrice(article.checkPrice2Show())
        else
            find<AppCompatTextView>(R.id.tv_details_product_price).text = getString(R.string.label_article_unavailable)

        //Register startspinner
        val tStart = Bus.publishSubject.ofType(StartSpinnerEvent::class.java).subscribe {
            // This fires for any StartSpinnerEvent, since events are not filtered by article, so
            // every subscribed holder shows its spinner state.
            find<LinearLayout>(R.id.ll_tile).hide()

            v.find<View>(R.id.v_basket).show()

            v.find<ProgressBar>(R.id.pb_add_to_basket).show()
        }
        (Bus.disposables[this@ArticleDetailView]
                ?: CompositeDisposable().also { Bus.disposables[this@ArticleDetailView] = it }).add(tStart)

        //Register stopspinner
        val tStop = Bus.publishSubject.ofType(StopSpinnerEvent::class.java).subscribe { event ->
            if (article.isAvailable) {
                article.xprice?.run {
                    offerPriceQty?.toFloatOrNull()?.run {
                        // Promo pricing applies once the event amount reaches the offer threshold.
                        // An offerPriceQty of "3" with amount 3 gives true, and amount 2 gives
                        // false. A missing or unparsable threshold leaves the price text
                        // unchanged.
                        val isOnPromo = this <= event.amount
                        find<AppCompatTextView>(R.id.tv_details_product_price).text = article.spannablePrice(isOnPromo)
                    }
                }
            }

            find<TextView>(R.id.tv_amount).text = article.orderQuantityFormatted()

            // The overlay follows the event's flag here, not the article's cart state.
            v.find<LinearLayout>(R.id.ll_tile).show(event.showOverlay)

            v.find<View>(R.id.v_basket).show(event.showOverlay)

            v.find<ProgressBar>(R.id.pb_add_to_basket).hide()
            // With TalkBack enabled, focus returns to the item view after the update.
            if (session.isTalkBackAvailableEnabled) {
                resetFocus(this)
            }
        }
        (Bus.disposables[this@ArticleDetailView]
                ?: CompositeDisposable().also { Bus.disposables[this@ArticleDetailView] = it }).add(tStop)

        //get the empties you pay for this article
        (article.emptiesValue)?.run {
            // A positive value replaces ||VALUE|| with the amount from format(2). Zero or a
            // negative value leaves the label text untouched.
            if (this > 0) find<AppCompatTextView>(R.id.tv_details_product_empties).text = getString(R.string.label_article_details_empties).replace("||VALUE||", this.format(2))
        }

        //Handle the tile in basket
        find<TextView>(R.id.tv_in_basket).text = getString(R.string.label_tile_in_basket)

        //Show correct quantity if article is in the basket
        if (article.isInCart(shopCode)) {
            // The quantity is written only when the article is in the cart; otherwise the field
            // keeps its previous text.
            find<TextView>(R.id.tv_amount).text = article.orderQuantityFormatted()
        }

        localizeAccessibility(this, article)
}

    private fun resetFocus(v: View) {
        v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        v.requestFocus()
    }

    private fun localizeAccessibility(v: View, article: CatalogArticle) = with(v) {
        if (article.isAvailable) {
            // ||PRICE|| takes basePriceVol and UNIT takes unitPriceUnit, and "error" stands in for
            // either when null. Unavailable articles get no price description here.
            find<AppCompatTextView>(R.id.tv_details_product_price).contentDescription = getString(R.string.accessibility_article_price).replace("||PRICE||", article.xprice?.basePriceVol ?: "error").replace("UNIT", article.unitPriceUnit ?: "error")
        }
    }

    /**
     * Shop code of the bound article. It stays null until bind runs, and localize's cart check
     * reads it.
     */
    var shopCode: String? = null
}
