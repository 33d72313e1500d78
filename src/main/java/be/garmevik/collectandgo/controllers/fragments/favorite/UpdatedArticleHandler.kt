/*
 * Merges an updated article into the fragment's order list, keyed by productId, then assigns the
 * list to fragment.addList. The list is cast to MutableList, so the caller must pass a mutable
 * list.
 */
package be.garmevik.collectandgo.controllers.fragments.favorite

import be.garmevik.collectandgo.model.assortment.OrderableArticle

class UpdatedArticleHandler(val updatedListOrders: List<OrderableArticle>,private val fragment: ShopAllListFragment): (OrderableArticle) -> Unit {
    override fun invoke(updatedArticle: OrderableArticle) {
        // Replaces the first article with the same product id in place, or appends the article
        var i = 0
        // exist stays true until a match is found, and index keeps only the first match's
        // position, so later duplicates stay untouched.
        var exist = true
        var index = -1
        for (article: OrderableArticle in updatedListOrders) {
            if (article.productId == updatedArticle.productId) {
                if (exist) {
                    exist = false
                    index = i
                }
            }
            i++
        }
        if (exist) {
            (updatedListOrders as MutableList).add(updatedArticle)
        } else {
            (updatedListOrders as MutableList).removeAt(index)
            (updatedListOrders as MutableList).add(index, updatedArticle)
        }
        // The same list object, now changed, is handed back to the fragment.
        fragment.addList = updatedListOrders
    }
}
