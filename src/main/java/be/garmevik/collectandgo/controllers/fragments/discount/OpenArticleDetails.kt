/*
 * Calls openArticleDetails on the fragment reached through outer.outer, passing the article's
 * productId, false, and the same entry as catalogEntryView.
 */
package be.garmevik.collectandgo.controllers.fragments.discount

import be.garmevik.collectandgo.extensions.openArticleDetails

class OpenArticleDetails(val outer: ArticleTap) : () -> Unit
{
    override fun invoke()
    {
        outer.outer.fragment.openArticleDetails(
            outer.outer.article.productId,
            false,
            catalogEntryView = outer.outer.article
        )
    }
}
