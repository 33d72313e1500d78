package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import be.garmevik.collectandgo.model.assortment.OrderableArticle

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
         * Defaults to true here, while isFirstItem defaults to false; set it explicitly for
         * non-favorite lists.
         */
        var isFavoriteList: Boolean = true
        /**
         * Receives the article and a flag; the default ignores both.
         */
        private var onUpdateClicked: (OrderableArticle, Boolean) -> Unit = {_, _ ->}

        fun build() = ArticleItemList(isFavoriteList, isFirstItem, article, onUpdateClicked)

        fun onUpdateClicked(block: (OrderableArticle, Boolean) -> Unit) { onUpdateClicked = block }
    }
}
