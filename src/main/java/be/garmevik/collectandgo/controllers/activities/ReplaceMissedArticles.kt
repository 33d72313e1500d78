/*
 * Rebuilds the checkout list so that each row after the first shows one missed article. Each row
 * can open that article's details or its alternatives. The rows from index 1 to the adapter's last
 * index are replaced, and the first row is kept.
 */
package be.garmevik.collectandgo.controllers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.replaceRange
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.article
import be.garmevik.collectandgo.extensions.openArticleDetails
import be.garmevik.collectandgo.model.dto.CatalogEntryView
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.enums.toShop
import be.garmevik.collectandgo.session

fun CheckoutActivity.replaceMissedArticles(adapter: CogoListAdapter, missedArticles: List<CatalogEntryView>?) {
    adapter.replaceRange(1..adapter.itemsList.lastIndex) {
        // A null missedArticles list adds no article rows inside the replacement block.
        missedArticles?.forEach { view ->
            article {
                article = view
                onClicked {
                    // A plain row click passes openAddQuantity false, while the add button below
                    // passes true.
                    this@replaceMissedArticles.openArticleDetails(view.productId, openAddQuantity = false, categoryEntryView = view)
                }
                onAddClicked {
                    this@replaceMissedArticles.openArticleDetails(view.productId, openAddQuantity = true, categoryEntryView = view)
                }
                onAlternativeClicked {
                    val context: Context = this@replaceMissedArticles
                    val options: Bundle? = null
                    val intent = Intent(context, AlternativesActivity::class.java).apply {
                        putExtra("product_id", view.productId)
                        // The catalog id follows the article's shop: BioPlanet articles use the
                        // bio catalog, and any other shop, including a null shop code, uses the
                        // clp catalog.
                        putExtra(
                            "catalog_id",
                            if (view.shopCode?.toShop() == Shop.BioPlanet) session.bioCatalogId else session.clpCatalogId
                        )
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                    )
                    context.startActivity(intent, options)
                }
            }
        }
    }
}
