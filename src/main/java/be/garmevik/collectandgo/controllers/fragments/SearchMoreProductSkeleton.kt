/*
 * A reusable function object that adds an article skeleton row to whichever adapter it is given.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.articleSkeleton

internal object SearchMoreProductSkeleton : (CogoListAdapter) -> Unit {
    override fun invoke(adapter: CogoListAdapter) {
        adapter.articleSkeleton()
    }
}
