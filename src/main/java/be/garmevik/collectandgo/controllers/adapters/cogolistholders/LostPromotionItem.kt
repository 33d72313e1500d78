/*
 * Wraps one ProductLostPromotion as a list item, with a mutable Builder for the adapter's
 * builder-style syntax.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders

import be.garmevik.collectandgo.model.validation.ProductLostPromotion

data class LostPromotionItem(val lostPromoArticle: ProductLostPromotion) {

    class Builder {
        var article: ProductLostPromotion? = null

        /**
         * Throws IllegalArgumentException if article was never set.
         */
        fun build(): LostPromotionItem {
            return LostPromotionItem(article
                    ?: throw IllegalArgumentException("There should be an article in this holderItem"))
        }
    }
}
