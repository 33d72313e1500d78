/*
 * Reusable (CogoListAdapter) -> Unit object that calls articleSkeleton on whatever adapter it is
 * given.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.articleSkeleton

internal object ArticleSkeletonBuilder : (CogoListAdapter) -> Unit {
    override fun invoke(adapter: CogoListAdapter) {
        adapter.articleSkeleton()
    }
}
