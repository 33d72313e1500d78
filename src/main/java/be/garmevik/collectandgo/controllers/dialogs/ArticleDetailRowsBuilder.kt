/*
 * Fills the article detail list in a fixed order: the detail row, then the promotion strap lines
 * unless the sheet hides them, then the nutriscore and fic views. Because the class is a
 * (CogoListAdapter) -> Unit, an instance can be handed to any code that builds list rows through
 * such a function.
 */
package be.garmevik.collectandgo.controllers.dialogs

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.extensions.articleDetail
import be.garmevik.collectandgo.extensions.ficView
import be.garmevik.collectandgo.extensions.nutriscoreView
import be.garmevik.collectandgo.extensions.promotionStrapLines
import be.garmevik.collectandgo.model.assortment.CatalogArticle
import be.garmevik.collectandgo.model.assortment.OrderableArticle

/**
 * Copies the order item's shop code onto the article before any rows are built, so every row below
 * sees it. Without an order item the article keeps its current code.
 */
class ArticleDetailRowsBuilder(private val sheet: ArticleDetailBottomSheet) : (CogoListAdapter) -> Unit {
	override fun invoke(adapter: CogoListAdapter) {
		sheet.orderItem?.let { item ->
			sheet.article.shopCode = item.shop.code
		}

		// These casts throw if the article is not the expected subtype.
		adapter.articleDetail(sheet.article as CatalogArticle)

		// Tapping a promotion strap line forwards to the sheet's handler.
		if (!sheet.hidePromotions) adapter.promotionStrapLines(sheet.requireActivity(), sheet.article as OrderableArticle, PromotionStrapLineClick(sheet))

		// requireActivity throws if the sheet is no longer attached when the rows are built.
		adapter.nutriscoreView(sheet.requireActivity(), sheet.article as CatalogArticle)
		adapter.ficView(sheet.requireActivity(), sheet.article as CatalogArticle)
	}
}
