/*
 * Describes one article row for a list adapter: an optional catalog article, a missing-article
 * flag and three click callbacks, each defaulting to a no-op lambda. The nested Builder gathers
 * these values inside a receiver block, and build() copies them into an immutable item.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import be.garmevik.collectandgo.model.assortment.CatalogArticle

data class ArticleItem(
    val article : CatalogArticle?,
    val isMissingArticle: Boolean,
    val onClicked: () -> Unit = {},
    val onAddClicked : () -> Unit = {},
    val onAlternativeClicked: () -> Unit = {}
) {
    class Builder {
        var article: CatalogArticle? = null
        var isMissingArticle: Boolean = false
        /**
         * The callbacks are private, so a block sets them by calling the same-named functions, as
         * in onClicked { ... }, rather than by assignment.
         */
        private var onClicked: () -> Unit = {}
        private var onAddClicked: () -> Unit = {}
        private var onAlternativeClicked: () -> Unit = {}

        fun build() = ArticleItem(article, isMissingArticle, onClicked, onAddClicked, onAlternativeClicked)

        fun onClicked(block: () -> Unit) { onClicked = block }

        fun onAddClicked(block: () -> Unit) { onAddClicked = block }

        fun onAlternativeClicked(block: () -> Unit) { onAlternativeClicked = block }
    }
}
