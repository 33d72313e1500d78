/*
 * Scrolls the discount article list to a chosen catalog entry. LoadModelAdapterBuilder wraps it in
 * the selection lambda it passes to addArticles for every discount type except PROMOTIONS_FREE.
 */
package be.garmevik.collectandgo.controllers.fragments.discount

import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.extensions.smoothScrollToSelected
import be.garmevik.collectandgo.model.dto.CatalogEntryView

/**
 * When an article is selected, scroll the list to it.
 */
class ArticleSelected(
    private val outer: LoadModelAdapterBuilder,
    private val adapter: CogoListAdapter
) : (CatalogEntryView) -> Unit
{
    override fun invoke(article: CatalogEntryView)
    {
        // The RecyclerView is looked up by id on each call, and requireView throws if the fragment
        // has no view at that moment.
        adapter.smoothScrollToSelected(
            outer.fragment.requireView().findViewById<RecyclerView>(R.id.rv_articles_in_discount),
            article)
    }

}
