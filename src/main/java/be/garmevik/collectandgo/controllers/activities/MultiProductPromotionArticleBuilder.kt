/*
 * Configures one article row on the promotion screen. It sets the article and wires taps to open
 * its details, either plain or with the quantity entry, or to open AlternativesActivity.
 */
package be.garmevik.collectandgo.controllers.activities

import android.content.Intent

import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.ArticleItem
import be.garmevik.collectandgo.extensions.openArticleDetails
import be.garmevik.collectandgo.model.assortment.CatalogArticle
import be.garmevik.collectandgo.model.dto.CatalogEntryView
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.enums.toShop
import be.garmevik.collectandgo.session

/**
 * Calling an instance runs the delegated lambda on the row builder, which uses the activity and
 * article captured from the constructor.
 */
class MultiProductPromotionArticleBuilder(private val activity: MultiProductPromotionActivity, private val article: CatalogArticle) : (ArticleItem.Builder) -> Unit by({
    it.article = article
    it.onClicked {
        activity.openArticleDetails(article.productId, openAddQuantity = false, categoryEntryView = article as? CatalogEntryView)
    }
    it.onAddClicked {
        activity.openArticleDetails(article.productId, openAddQuantity = true, categoryEntryView = article as? CatalogEntryView)
    }
    it.onAlternativeClicked {
        activity.startActivity(Intent(activity, AlternativesActivity::class.java).apply {
            putExtra("product_id", article.productId)
            // Only a shop code that maps to Shop.BioPlanet uses the bio catalog. A null shop code
            // or any other shop gets the clp catalog.
            putExtra("catalog_id",
                when (article.shopCode?.toShop()) {
                    Shop.BioPlanet -> session.bioCatalogId
                    else -> session.clpCatalogId
                }
            )
        }.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
    }
})
