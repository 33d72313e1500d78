/*
 * Row tap callback carrying the article, its fragment and the page response; invoking it wraps
 * itself in an ArticleTap and runs OpenArticleDetails at once.
 */
package be.garmevik.collectandgo.controllers.fragments.discount

import be.garmevik.collectandgo.model.assortment.ProductViewsResponse
import be.garmevik.collectandgo.model.dto.CatalogEntryView

/**
 * Tap on an article row of a further result page; opens its details through [OpenArticleDetails].
 */
class DiscountArticleClicked(
    val article: CatalogEntryView,
    val fragment: DiscountDetailFragment,
    val response: ProductViewsResponse
) : () -> Unit {
    override fun invoke() = OpenArticleDetails(ArticleTap(this))()
}

/** The tapped row, as [OpenArticleDetails] reads it. */
class ArticleTap(val outer: DiscountArticleClicked)
