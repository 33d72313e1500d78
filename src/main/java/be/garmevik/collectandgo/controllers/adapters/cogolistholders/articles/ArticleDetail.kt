/*
 * Holds one optional catalog article as a list item, which the nested builder fills through a
 * mutable field.
 */
package be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles

import be.garmevik.collectandgo.model.assortment.CatalogArticle

data class ArticleDetail(val article: CatalogArticle?) {

    class Builder {
        var art: CatalogArticle? = null

        fun build() = ArticleDetail(art)
    }
}
