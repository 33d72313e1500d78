/*
 * Pairs an article with a click callback for a price-two promotion row. Instances are made through
 * a mutable Builder whose build() rejects a missing article.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import be.garmevik.collectandgo.model.assortment.CatalogArticle

data class Price2StrapLine(
    val article: CatalogArticle,
    val onClicked: () -> Unit = {}
) {

    class Builder {
        var promoArticle: CatalogArticle? = null
        private var onClicked: () -> Unit = {}

        fun build(): Price2StrapLine {
            // When promoArticle is unset this throws IllegalArgumentException. A builder whose
            // onClicked was never set passes on a no-op.
            if (promoArticle == null)
                throw IllegalArgumentException("${javaClass.simpleName} expects an article")

            return Price2StrapLine(
                article = promoArticle!!,
                onClicked = onClicked
            )
        }

        fun onClicked(block: () -> Unit) {
            onClicked = block
        }
    }
}
