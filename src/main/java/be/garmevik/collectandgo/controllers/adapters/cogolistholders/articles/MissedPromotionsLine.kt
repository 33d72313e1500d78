/*
 * Holds the promotion, the ordered article and the tap callback for one missed-promotion row, with
 * a builder used by the adapter DSL.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import be.garmevik.collectandgo.model.assortment.PromotionContract
import be.garmevik.collectandgo.model.cart.OrderItem

data class MissedPromotionsLine(
    val promotion: PromotionContract,
    val article: OrderItem,
    val onClicked: () -> Unit = {}
) {
    class Builder {
        var promotion: PromotionContract? = null
        var article: OrderItem? = null
        private var onClicked: () -> Unit = {}

        fun onClicked(block: () -> Unit) {
            onClicked = block
        }

        /**
         * Throws IllegalArgumentException naming the builder class when promotion or article was
         * left unset; onClicked falls back to a no-op.
         */
        fun build() = MissedPromotionsLine(
            promotion ?: throw IllegalArgumentException("${javaClass.simpleName} expects a promotion"),
            article ?: throw IllegalArgumentException("${javaClass.simpleName} expects an article"),
            onClicked = onClicked
        )
    }
}
