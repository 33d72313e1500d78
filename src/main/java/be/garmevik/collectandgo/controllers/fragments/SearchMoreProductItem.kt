/*
 * Builds the setup lambda for one search-result article row, wiring its click, add and
 * alternatives actions.
 */
package be.garmevik.collectandgo.controllers.fragments

import android.content.Intent
import be.garmevik.collectandgo.controllers.activities.AlternativesActivity
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.ArticleItem
import be.garmevik.collectandgo.extensions.openArticleDetails
import be.garmevik.collectandgo.model.assortment.CatalogArticle
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.enums.toShop
import be.garmevik.collectandgo.session

internal fun SearchFragment.searchMoreProductItem(item: CatalogArticle): ArticleItem.Builder.() -> Unit {
    // Inside the returned builder lambda, `this` is the builder, so the fragment is captured here.
    val fragment = this
    return {
        article = item
        onClicked { fragment.openArticleDetails(item.productId, false) }
        onAddClicked { fragment.openArticleDetails(item.productId, true) }
        onAlternativeClicked {
            // When the fragment has no activity, the alternatives tap does nothing.
            fragment.activity?.let { context ->
                val intent = Intent(context, AlternativesActivity::class.java)
                intent.putExtra("product_id", item.productId)
                // A BioPlanet shop code picks the bio catalog; any other or null shop code picks
                // the other catalog.
                intent.putExtra("catalog_id", if (item.shopCode?.toShop() == Shop.BioPlanet) session.bioCatalogId else session.clpCatalogId)
                // With SINGLE_TOP, an AlternativesActivity already in the stack is reused instead
                // of a new one opening.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                context.startActivity(intent, null)
            }
        }
    }
}
