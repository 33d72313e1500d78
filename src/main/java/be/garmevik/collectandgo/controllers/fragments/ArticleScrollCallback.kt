/*
 * Smoothly scrolls the rv_search results list to a chosen catalog entry, finding the RecyclerView
 * in the fragment's view each time it is called.
 */
package be.garmevik.collectandgo.controllers.fragments

import androidx.recyclerview.widget.RecyclerView
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.extensions.smoothScrollToSelected
import be.garmevik.collectandgo.model.dto.CatalogEntryView

internal class ArticleScrollCallback(private val parent: SearchFragmentLoadModelLambda, private val adapter: CogoListAdapter) : (CatalogEntryView) -> Unit
{
    // requireView throws IllegalStateException once the fragment's view is gone, so this must only
    // run while the view exists.
    override fun invoke(article: CatalogEntryView) : Unit = adapter.smoothScrollToSelected(parent.fragment.requireView().findViewById<RecyclerView>(R.id.rv_search), article)
}
