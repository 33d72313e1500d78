/*
 * Fetches the next page of promotion products on the IO dispatcher and writes them over the
 * trailing fifty skeleton rows of the list. It lowers the running count by the shortfall and
 * rebuilds the header at index 3. On the last page, the header shows the number of collected ids.
 * Unused skeletons are trimmed, fifty new ones are appended while pages remain, and then isLoading
 * is cleared. A failed request shows the search-more error on the main thread.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.add
import be.garmevik.collectandgo.controllers.adapters.removeAt
import be.garmevik.collectandgo.controllers.adapters.replaceAt
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.article
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.extensions.getByPaging
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.webservices.ShopController
import com.dalreza.framework.extensions.getString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MultiProductPromotionActivity.fetchMoreProducts() {
    val searchMore = MultiProductPromotionSearchMore(this)
    try {
        val response = withContext(Dispatchers.IO) {
            ShopController.getProductsById(
                promotionProfile.promotionProfile.promotionProductIds.getByPaging(currentPage),
                categoryId ?: session.catalogId,
                "x_productstock:${categoryId ?: session.catalogId}*_Y"
            )
        }
        // This is the shortfall against a full page: with 20 per page and 15 returned, 5 is
        // subtracted from currentTitle.
        val itemsToRemove =
            articlesPerPage - (response.catalogEntryView?.size ?: 0)
        currentTitle -= itemsToRemove
        adapter.replaceAt(3, MultiProductPromotionSearchHeader(searchMore))
        response.catalogEntryView?.let {
            // Ceiling division over the promotion ids: 45 ids at 20 per page gives 2 + 1 = 3
            // pages.
            val totalPages =
                promotionProfile.promotionProfile.promotionProductIds.size / articlesPerPage +
                        if (promotionProfile.promotionProfile.promotionProductIds.size % articlesPerPage != 0) 1 else 0
            if (currentPage >= totalPages) isLastPage = true
            // An empty page that is not the last hands off to loadMoreItems and skips every list
            // change below.
            if (it.isEmpty() && !isLastPage) {
                loadMoreItems()
                return@let
            }
            // The last 50 rows are placeholders that get replaced by the loaded articles
            var totalSize = layoutManager.getItemCount() - 50
            // Writing starts at the first placeholder row, and size marks the end of that
            // fifty-row block.
            var position = totalSize
            val size = position + 50
            it.toMutableList()?.forEach {
                Items.idList.add(it.productId)
                adapter.replaceAt(position) { article(MultiProductPromotionArticleBuilder(this@fetchMoreProducts, it)) }
                position++
            }
            if (isLastPage){
                currentTitle = Items.idList.size
                adapter.replaceAt(3) {
                    header {
                        title = R.string.label_products_count.getString().replace("||AMOUNT||",currentTitle.toString())
                    }
                }
            }
            // Placeholders left unfilled: with 50 slots and 12 articles written, 38 rows are
            // removed from the end.
            val remove = size - position
            if (response.catalogEntryView.isNullOrEmpty()) {
                if (remove > 0)
                    for (i in 1..remove)
                        adapter.removeAt(layoutManager.itemCount - 1)
            } else {
                if (remove > 0)
                    for (i in 1..remove)
                        adapter.removeAt(layoutManager.itemCount - 1)
                // A fresh block of fifty skeletons is added so the next call can again take the
                // last fifty rows as placeholders.
                if (!isLastPage)for (i in 1..50) adapter.add(MultiProductPromotionArticleSkeleton)
            }
            loadMoreIfBelowMinimum()
            isLoading = false
        } ?: run { isLoading = false }
    } catch (e: Exception) {
        // The error is shown on the main dispatcher because it updates the UI.
        withContext(Dispatchers.Main) {
            searchMore.showSearchMoreError()
        }
    }
}
