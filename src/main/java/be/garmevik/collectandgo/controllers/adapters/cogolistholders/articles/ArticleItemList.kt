/*
 * Models an orderable article row and drives the quantity widgets inside its view. articleList
 * fills a Builder and stores an ArticleItemList holding the article and an update callback.
 * changeUnit and onSubmit end in updateView, which writes the quantity and unit text, recomputes
 * addToCart, fires the callback and shows one of three control groups. displayOverlayIfInBasket
 * separately shows the already-in-basket banner, while typed input and saveArticleBefore record
 * state in SessionAnalytics.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.extensions.KeyboardEditText
import be.garmevik.collectandgo.extensions.getFormatFloat
import be.garmevik.collectandgo.model.assortment.OrderableArticle
import be.garmevik.collectandgo.model.cart.QuantityUnit
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.utilities.CartMethod
import be.garmevik.collectandgo.utilities.SessionAnalytics
import com.dalreza.framework.extensions.format
import com.dalreza.framework.extensions.getString
import com.dalreza.framework.extensions.hide
import com.dalreza.framework.extensions.show
import org.jetbrains.anko.sdk25.coroutines.onClick

data class ArticleItemList(
    val isFavoriteList : Boolean,
    val isFirstItem: Boolean,
    val article: OrderableArticle?,
    val onUpdateClicked: (OrderableArticle, Boolean) -> Unit = {_, _ ->}
) {
    class Builder {
        var article: OrderableArticle? = null
        var isFirstItem: Boolean = false
        /**
         * Unlike isFirstItem this defaults to true, so a block must set it to false explicitly.
         */
        var isFavoriteList: Boolean = true
        /**
         * Set only through onUpdateClicked(block). It receives the article and the increased flag
         * passed to updateView.
         */
        private var onUpdateClicked: (OrderableArticle, Boolean) -> Unit = {_, _ ->}

        fun build() = ArticleItemList(isFavoriteList, isFirstItem, article, onUpdateClicked)

        fun onUpdateClicked(block: (OrderableArticle, Boolean) -> Unit) { onUpdateClicked = block }
    }
}

internal fun updateView(
    v: View,
    article: OrderableArticle,
    articleItem: ArticleItemList,
    update: Boolean = true,
    increased: Boolean = true
) {
    v.findViewById<KeyboardEditText>(R.id.et_value).setText(article.displayQuantity)
    v.findViewById<AppCompatTextView>(R.id.tv_unit).text = article.displayUnit

    // Announce a toggleable unit as a button for accessibility
    val toggleable = if (article.hasToggleableUnit) " knop" else ""
    v.findViewById<AppCompatTextView>(R.id.tv_unit).contentDescription = "${article.displayUnit}${toggleable}"
    // A non-zero current quantity marks the article as in the cart: 0.5 gives true and 0 gives
    // false. This flag also picks the controls shown below.
    article.addToCart = article.currentQuantity != 0f

    // With update false the row is redrawn without invoking the owner's callback. The defaults
    // notify with increased = true.
    if (update)
        articleItem.onUpdateClicked.invoke(article, increased)

    // Every group is hidden first, so only the branch chosen below stays visible on a view that
    // was bound before.
    hideAllViews(v)
    // Order matters here. An article in the cart shows the quantity editor even when its unit is
    // toggleable. Only articles not in the cart fall through to the two unit groups or the plain
    // add button.
    when {
        article.addToCart -> {
            v.findViewById<View>(R.id.cl_quantity).show()
        }
        article.hasToggleableUnit -> {
            v.findViewById<View>(R.id.cl_unit_one).show()
            v.findViewById<View>(R.id.cl_unit_two).show()

        }
        else -> {
            v.findViewById<View>(R.id.cl_add_article).show()
        }
    }
}

fun displayOverlayIfInBasket(v: View, article: OrderableArticle) {
    v.findViewById<LinearLayout>(R.id.ll_tile).show()
    v.findViewById<View>(R.id.v_basket).show()
    // This is null when the article has no cart entry for the current shop. In that case the tile
    // and basket marker are still shown, but the amount text is left unchanged.
    val cartBasketModel = article.getAsCartBasketModel(session.shop.code)
    cartBasketModel?.let {
        // A missing quantity counts as 0. Amounts in "kg" are formatted with two decimals, while
        // every other unit is formatted with none.
        val quantity = it.quantity ?: 0f
        val unitOne = it.unitType.unitTranslation(quantity)
        val size = quantity.let { quantity ->
            when(unitOne) {
                "kg" -> quantity.format(2)
                else -> quantity.format(0)
            }
        }
        v.findViewById<TextView>(R.id.tv_amount).text = "${R.string.label_tile_already_in_basket_prefix.getString()} $size $unitOne"
    }
}

private fun hideAllViews(v: View) {
    v.findViewById<View>(R.id.cl_quantity).hide()
    v.findViewById<View>(R.id.cl_unit_one).hide()
    v.findViewById<View>(R.id.cl_unit_two).hide()
    v.findViewById<View>(R.id.cl_add_article).hide()
}


internal fun changeUnit(v: View, article: OrderableArticle, articleItem: ArticleItemList, clickedUnit: QuantityUnit = article.currentUnit) {
    // Switch to the clicked unit when it differs from the current one
    if (article.currentUnit != clickedUnit) {
        article.toggleUnit()
    }
    // Uses the default update = true, so the owner's callback fires on every unit change or
    // refresh.
    updateView(v, article, articleItem)
    v.findViewById<AppCompatTextView>(R.id.tv_unit).setTextColor(if (article.hasToggleableUnit) PaintCode.cogo_blue else PaintCode.cogo_black)

    // A toggleable unit gets a click handler that flips the unit and redraws the row. Otherwise
    // the listener is cleared, so a handler set earlier on this view cannot toggle this article.
    if (article.hasToggleableUnit) {
        v.findViewById<AppCompatTextView>(R.id.tv_unit).onClick {
            article.toggleUnit()
            updateView(v, article, articleItem)
        }
    } else {
        v.findViewById<AppCompatTextView>(R.id.tv_unit).setOnClickListener(null)
    }
}

internal fun onSubmit(v: View, article: OrderableArticle, articleItemList: ArticleItemList) {
    // Clearing focus ends editing before the typed text is read.
    v.findViewById<KeyboardEditText>(R.id.et_value).clearFocus()
    val formatFloat = v.findViewById<KeyboardEditText>(R.id.et_value).text.toString().getFormatFloat()
    // Records the change as typed before the quantity is applied.
    SessionAnalytics.cart_method = CartMethod.Typed
    // Unparseable text restores the current quantity instead of changing it. In both branches
    // updateView then rewrites the text from displayQuantity and notifies the callback.
    if (formatFloat == null) {
        v.findViewById<KeyboardEditText>(R.id.et_value).setText(article.currentQuantity.toString())
        updateView(v, article, articleItemList)
    } else {
        article.setQuantity(formatFloat)
        updateView(v, article, articleItemList)
    }
}

fun saveArticleBefore(quantity: Float?, price: Float?) {
    // Overwrites any earlier pair, and either value may be null.
    SessionAnalytics.analyticsBeforePrice = Pair(quantity, price)
}

fun CogoListAdapter.articleList(block: ArticleItemList.Builder.() -> Unit) {
    // Appends the built item, so rows keep the order of the articleList calls.
    itemsList += ArticleItemList.Builder().apply(block).build()
}
