/*
 * Adds placeholder article rows to a CogoListAdapter through its articleSkeleton extension; as an
 * object, one shared instance serves every call.
 */
package be.garmevik.collectandgo.controllers.fragments.discount

import be.garmevik.collectandgo.controllers.adapters.CogoListAdapter
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.articleSkeleton

object ArticleSkeletonBuilder : (CogoListAdapter) -> Unit
{
    override fun invoke(builder: CogoListAdapter)
    {
        builder.articleSkeleton()
    }

}
