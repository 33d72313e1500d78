/*
 * Describes one basket row for a CogoListAdapter list: its order item, display flags and three
 * click callbacks. The basketArticle extension runs a configuration block on a new Builder, builds
 * the row and appends it to the adapter's itemsList, so each call adds one row in call order.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.basket

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.model.cart.OrderItem

data class BasketArticleItem(
     val linkToBasket: Boolean,
     val orderItem: OrderItem,
     val showComment: Boolean,
     val showActionLabel: Boolean,
     val onClicked: () -> Unit = {},
     val onAlternativeClicked: () -> Unit = {},
     val onCommentClicked: () -> Unit = {}
    ) {
    class Builder {
        var linkToBasket: Boolean = true
        var orderItem: OrderItem? = null
        var showComment: Boolean = false
        var showActionLabel: Boolean = true

        /**
         * These are private, so callbacks can only be set through the functions below; any left
         * unset stay as no-op lambdas.
         */
        private var onClicked: () -> Unit = {}
        private var onAlternativeClicked: () -> Unit = {}
        private var onCommentClicked: () -> Unit = {}

        /**
         * Throws IllegalArgumentException if the block never set orderItem. Every other field
         * keeps its default, for example linkToBasket true and showComment false.
         */
        fun build() : BasketArticleItem {
            return BasketArticleItem(linkToBasket,
                    orderItem ?: throw IllegalArgumentException("BasketArticleItem must have orderItem object"),
                    showComment,
                    showActionLabel,
                    onClicked,
                    onAlternativeClicked,
                    onCommentClicked)
        }
        fun onClicked(block: () -> Unit) {
            onClicked = block
        }
        fun onAlternativeClicked(block: () -> Unit) {
            onAlternativeClicked  = block
        }
        fun onCommentClicked(block: () -> Unit) {
            onCommentClicked = block
        }
    }
}

/* Builders */
fun CogoListAdapter.basketArticle(block: BasketArticleItem.Builder.() -> Unit) {
    this.itemsList += BasketArticleItem.Builder().apply(block).build()
}
