/*
 * Renders one catalog article row in a RecyclerView and turns taps on it into quantity and unit
 * changes on that article. bind fills the price, thumbnail, labels and promotion badge, then
 * attaches listeners. Each listener first changes the article's quantity or unit and sets
 * SessionAnalytics.cart_method, then redraws through updateView, changeUnit or onSubmit, so the
 * article object is the shared state between the listeners and the views. unbind drops the Bus
 * subscription tied to the item view.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.extensions.onImeBack
import be.garmevik.collectandgo.model.assortment.CatalogArticle
import be.garmevik.collectandgo.model.dto.PromoType
import be.garmevik.collectandgo.utilities.CartMethod
import be.garmevik.collectandgo.utilities.GlideApp
import be.garmevik.collectandgo.utilities.SessionAnalytics

import com.dalreza.framework.extensions.getImage
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.hideKeyBoard
import com.dalreza.framework.extensions.show
import com.talvino.framework.busmodule.Bus

import kotlinx.android.synthetic.main.item_article_list.view.*
import kotlinx.android.synthetic.main.item_article_unit.view.*

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.sdk25.coroutines.onLongClick

class ArticleItemListView(v: View) : RecyclerView.ViewHolder(v) {

    /**
     * The article from the most recent bind that had one; it stays null until then.
     */
    var mArticle: CatalogArticle? = null
    /**
     * Resolved once, when the holder is built, from the synthetic view with id parentSelected.
     */
    var cParent: ConstraintLayout = v.parentSelected

    /**
     * Returns null and leaves the old views in place when articleItem.article is null. Only the
     * v_basket background is reset in that case. Calling onClick again replaces the earlier
     * listener, so listeners from a recycled row do not pile up.
     */
    fun bind(articleItem: ArticleItemList): Unit? {
        itemView.v_basket.backgroundColor = PaintCode.cogo_black_overlay

        // The cast throws ClassCastException if the item holds another article type.
        return articleItem.article?.let { article ->
            mArticle = article as CatalogArticle
            // Each placeholder in the spoken price falls back to "error" when its value is null.
            with(itemView.tv_price) {
                // Set the product price
                text = article.spannablePrice(article.checkPrice2Show())
                // Set the accessibility description of the article price view.
                contentDescription = R.string.accessibility_article_price
                    .getString()
                    .replace(
                        "||PRICE||",
                        article.xprice?.basePriceVol ?: "error"
                    )
                    .replace(
                        "UNIT",
                        article.unitPriceUnit ?: "error"
                    )
            }
            // Set the accessibility description of the article add to cart animation view.
            itemView.lav_add_to_cart.contentDescription = R.string.accessibility_article_add_to_basket.getString()
            // Load thumbnail
            GlideApp.with(itemView)
                .load(article.thumbnail)
                .placeholder(R.drawable.iconarticleplaceholder)
                .centerInside()
                .into(itemView.iv_article)
            // Set thumbnail description
            itemView.iv_article.contentDescription =
                R.string.accessibility_image_article
                    .getString()
                    .replace("||ARTICLENAME||", article.name)
            // Set the product name.
            itemView.tv_name.text = article.brandName.toUpperCase()
            // Set the product description.
            itemView.tv_description.text = article.longName.toLowerCase()
            // Set the in-basket label.
            itemView.tv_in_basket.text = R.string.label_tile_in_basket.getString()

            // The free-product promotion (TYPE_72) outranks boughtRecently. An article that has
            // both shows the white free-product label.
            with(itemView.tv_already_bought) {
                if (article.promotions.any { promo -> promo.promoType == PromoType.TYPE_72 } ) {
                    text = R.string.label_products_detail_free_product.getString().toUpperCase()
                    textColor = PaintCode.cogo_white
                    background = R.drawable.dark_blue_rounded_background.getImage()
                    show()
                } else if (article.boughtRecently) {
                    text = R.string.label_article_already_bought.getString().toUpperCase()
                    textColor = PaintCode.cogo_gray_dark
                    background = R.drawable.gray_blue_rounded_background.getImage()
                    show()
                } else {
                    hide()
                }
            }

            // Hidden first, so a recycled row does not keep the badge from an earlier item. Only
            // favorite lists show it.
            itemView.iv_promotion.hide()
            if (articleItem.isFavoriteList) {
                val promotionContract =
                    article.promotions.minByOrNull {
                        // The lowest hierarchyValue wins: with values 3 and 1, the promotion with
                        // 1 is shown. Empty promotions give null, so the badge stays hidden.
                        it.promoType.hierarchyValue
                    }
                    if (promotionContract != null) {
                        itemView.iv_promotion.apply {
                            // Falls back to the current session shop when the article has no shop
                            // code of its own.
                            setImageBitmap(promotionContract.image(article.shopCode ?: session.shop.code))
                            show()
                        }
                    }
                }

            // Set the action when the user clicks on the decrease button.
            itemView.btn_decrease.onClick {
                // Decrease and clear call updateView with increased = false, while increase and
                // unit changes use its default.
                article.decrementQuantity()
                // Set before updateView, so any cart change it causes is tagged as a plus/minus
                // action.
                SessionAnalytics.cart_method = CartMethod.PlusMin

                updateView(
                    itemView,
                    article,
                    articleItem,
                    increased = false
                )
            }

            // Set the action when the user clicks on the increase button.
            itemView.btn_increase.onClick {
                // Read before incrementQuantity, so saveArticleBefore gets the quantity as it was
                // before the change.
                val lastQuantity = article.currentQuantity
                // Swaps a comma decimal for a dot, so "1,99" becomes 1.99f. A missing base price
                // gives null. Text that is not a number makes toFloat throw NumberFormatException.
                val price = article.xprice?.basePrice?.replace(",", ".")?.toFloat()
                saveArticleBefore(lastQuantity, price,)
                article.incrementQuantity()
                SessionAnalytics.cart_method = CartMethod.PlusMin
                updateView(
                    itemView,
                    article,
                    articleItem
                )
            }

            // Set the action when the user long clicks on the decrease button.
            itemView.btn_decrease.onLongClick {
                // A long press empties the quantity at once, where a short press takes away one
                // step.
                article.clearQuantity()
                SessionAnalytics.cart_method = CartMethod.PlusMin

                updateView(
                    itemView,
                    article,
                    articleItem,
                    increased = false
                )
            }
            // Order matters here: switch the unit, then reset to baseQuantity, then redraw.
            itemView.cl_unit_one.biv_increase_unit.also { changeQuantityButton ->
                // Switch to the first unit and reset to the base quantity.
                changeQuantityButton.onClick {
                    changeUnit(
                        itemView,
                        article,
                        articleItem,
                        article.possibleUnits.first
                    )
                    article.currentQuantity = article.baseQuantity
                    SessionAnalytics.cart_method = CartMethod.PlusMin
                    updateView(
                        itemView,
                        article,
                        articleItem
                    )
                }
            }
            itemView.cl_unit_two.biv_increase_unit.also { changeQuantityButton ->
                // Switch to the second unit and reset to the base quantity.
                changeQuantityButton.onClick {
                    // The !! throws NullPointerException when the article has only one unit. The
                    // unit labels below are filled in only when a second unit exists.
                    changeUnit(
                        itemView,
                        article,
                        articleItem,
                        article.possibleUnits.second!!
                    )
                    article.currentQuantity = article.baseQuantity
                    SessionAnalytics.cart_method = CartMethod.PlusMin
                    updateView(
                        itemView,
                        article,
                        articleItem
                    )
                }
            }
            // Start adding the article with its base quantity.
            itemView.pcv_background_add_article.onClick {
                // The quantity is set before changeUnit, which gets no unit argument. Unlike the
                // other buttons, this one leaves cart_method unchanged and does not call
                // updateView.
                article.currentQuantity = article.baseQuantity
                changeUnit(
                    itemView,
                    article,
                    articleItem
                )
            }
            // Update the unit type names based on the product.
            with (article.possibleUnits.second) {
                // With no second unit, both unit labels keep whatever text the previous binding
                // left.
                if (this != null) {
                    itemView.cl_unit_one.tv_unit_name.text = article.possibleUnits.first.selectionName(article.piecesPerPack)
                    itemView.cl_unit_two.tv_unit_name.text = this.selectionName(article.piecesPerPack)
                }
            }
            // Update the add to basket button label.
            itemView.tv_add_article.text = R.string.label_products_detail_add_to_basket.getString()
            // Refresh the unit selection for favorite lists.
            if (articleItem.isFavoriteList) {
                // Favorite lists are drawn through changeUnit alone. Other lists get updateView
                // with update = false, then the basket overlay check.
                changeUnit(
                    itemView,
                    article,
                    articleItem
                )
            } else {
                // Update the view based on the article quantity.
                updateView(
                    itemView,
                    article,
                    articleItem,
                    update = false
                )
                // The check uses the current session shop. When the article is not in its cart,
                // both the tile and the basket overlay are hidden.
                if (article.isInCart(session.shop.code)) {
                    displayOverlayIfInBasket(itemView, article)
                } else {
                    itemView.ll_tile.hide()
                    itemView.v_basket.hide()
                }
            }

            // Set toggle button text color.
            itemView.tv_unit.textColor = if (article.hasToggleableUnit) PaintCode.cogo_blue else PaintCode.cogo_black
            // Handle the submit action which triggers on key done on the keyboard.
            itemView.et_value.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                // Any editor action submits, because actionId and event are never checked.
                // Returning true consumes the action, so the default IME handling does not run.
                override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // The field is made non-focusable and then focusable in touch mode again. This
                    // drops the focus but lets a later tap reopen the field.
                    itemView.et_value.isFocusable = false
                    itemView.et_value.isFocusableInTouchMode = true
                    itemView.et_value.hideKeyBoard()
                    onSubmit(itemView, article, articleItem)
                    return true
                }
            })
            // Clear the focus from the quantity field.
            itemView.et_value.clearFocus()
            // Submit when the keyboard is closed with back.
            itemView.et_value.onImeBack {
                // Closing the keyboard with back also submits, so a typed quantity is applied the
                // same way as with the done key.
                onSubmit(itemView, article, articleItem)
            }
        }
    }

    fun unbind() {
        // Removes subscriptions tied to itemView. Without this call, a recycled row could still
        // receive Bus events meant for its old article.
        Bus.unsubscribe(itemView)
    }
}
