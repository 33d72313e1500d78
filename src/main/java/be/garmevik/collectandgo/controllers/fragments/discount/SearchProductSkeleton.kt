/*
 * A function object that appends one article skeleton placeholder row to the adapter it receives.
 */
package be.garmevik.collectandgo.controllers.fragments.discount

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.articleSkeleton

/**
 * Adds an article skeleton to the adapter.
 */
object SearchProductSkeleton : (CogoListAdapter) -> Unit  {
    override fun invoke(adapterResults: CogoListAdapter) {
        adapterResults.articleSkeleton()
    }
}
