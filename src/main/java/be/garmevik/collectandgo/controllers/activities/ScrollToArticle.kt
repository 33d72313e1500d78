/*
 * Smoothly scrolls the activity's product list to a chosen catalog entry through the adapter's
 * smoothScrollToSelected extension.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.extensions.smoothScrollToSelected
import be.garmevik.collectandgo.model.dto.CatalogEntryView
import kotlinx.android.synthetic.main.activity_promotion_multiproduct.*

internal class ScrollToArticle(private val adapter: CogoListAdapter, private val activity: MultiProductPromotionActivity) : (CatalogEntryView) -> Unit {
    override fun invoke(article: CatalogEntryView) {
        // The recycler view is looked up through the activity each time this is invoked.
        adapter.smoothScrollToSelected(activity.rv_promotion_multi_product, article)
    }
}
