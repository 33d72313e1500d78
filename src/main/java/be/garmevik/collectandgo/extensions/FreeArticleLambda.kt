/*
 * Configures an article row builder. Tapping the row or its add button reports the entry to the
 * clicked callback and opens the article's details. The alternatives button starts the
 * alternatives screen for that product.
 */
package be.garmevik.collectandgo.extensions

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import be.garmevik.collectandgo.controllers.activities.AlternativesActivity
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.ArticleItem
import be.garmevik.collectandgo.model.dto.CatalogEntryView
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.enums.toShop
import be.garmevik.collectandgo.session

internal class FreeArticleLambda(private val article:CatalogEntryView, private val adapter:CogoListAdapter, private val doShowOnApp:Boolean, private val clicked:(CatalogEntryView)->Unit, private val activity:FragmentActivity, private val hidePromotions:Boolean): (ArticleItem.Builder)->Unit {
	override fun invoke(builderArticle: ArticleItem.Builder) {
		val entry = article
		builderArticle.article = entry
		builderArticle.onClicked {
			clicked(entry)
			activity.openArticleDetails(entry.productId, openAddQuantity = false, hidePromotions = hidePromotions, shopCode = entry.shopCode)
		}
		builderArticle.onAddClicked {
			clicked(entry)
			// Works like a row tap, but the details open with quantity entry shown.
			activity.openArticleDetails(entry.productId, openAddQuantity = true, hidePromotions = hidePromotions, shopCode = entry.shopCode)
		}
		builderArticle.onAlternativeClicked {
			activity.startActivity(Intent(activity, AlternativesActivity::class.java).apply {
				putExtra("product_id", entry.productId)
				// A BioPlanet shop code uses the bio catalog id. Any other shop code, or a null
				// one, uses the regular catalog id.
				putExtra("catalog_id", entry.shopCode?.toShop().let {shop-> if (shop == Shop.BioPlanet) session.bioCatalogId else session.clpCatalogId })
				// If an alternatives screen is already in the task, the screens above it are
				// cleared and it gets this intent instead of a new copy starting.
				addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
			}, null)
		}
	}

}
