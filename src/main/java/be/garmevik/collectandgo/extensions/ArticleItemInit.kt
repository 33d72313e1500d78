/*
 * Binds one catalog entry to an article list row. Taps on the row and on its add button both
 * report the entry through clicked and then open article details. The alternatives tap goes
 * through ArticleAlternativeClick, which reads entry and activity back from this instance.
 */
package be.garmevik.collectandgo.extensions

import androidx.fragment.app.FragmentActivity
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.ArticleItem
import be.garmevik.collectandgo.model.dto.CatalogEntryView

internal class ArticleItemInit(
    val entry: CatalogEntryView,
    private val adapter: CogoListAdapter,
    private val doShowOnApp: Boolean,
    private val clicked: (CatalogEntryView) -> Unit,
    val activity: FragmentActivity,
    private val hidePromotions: Boolean
) : (ArticleItem.Builder) -> Unit {

    override fun invoke(item: ArticleItem.Builder) {
        item.article = entry

        item.onClicked {
            // The callback runs before navigation, so the caller sees the entry before details
            // open.
            clicked.invoke(entry)
            activity.openArticleDetails(entry.productId, openAddQuantity = false, shopCode = entry.shopCode, categoryEntryView = entry, hidePromotions = hidePromotions)
        }

        item.onAddClicked {
            clicked.invoke(entry)
            // Differs from the row tap only in opening details with the add-quantity prompt.
            activity.openArticleDetails(entry.productId, openAddQuantity = true, shopCode = entry.shopCode, categoryEntryView = entry, hidePromotions = hidePromotions)
        }

        item.onAlternativeClicked(ArticleAlternativeClick(this))
    }
}
