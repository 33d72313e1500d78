/*
 * Loads the search page at currentPage and merges it into the list. An empty page that is not the
 * last one triggers loadMoreItems. Otherwise the loaded articles overwrite the 50 trailing
 * skeleton rows in place. Any unfilled skeletons are removed, and a fresh batch of 50 is appended
 * unless this was the last page. The fragment's isLoading and isLastPage flags are updated here.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.controllers.adapters.add
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.article
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.articleSkeleton
import be.garmevik.collectandgo.controllers.adapters.removeAt
import be.garmevik.collectandgo.controllers.adapters.replaceAt
import be.garmevik.collectandgo.model.assortment.Sorting
import be.garmevik.collectandgo.webservices.ShopController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the page at currentPage and swaps the trailing skeleton rows for its articles; on any
 * exception only onMoreProductFailure runs, on the main dispatcher.
 */
suspend fun SearchFragment.loadMoreProducts(articleName: String, sorting: Sorting) {
    try {
        val response = ShopController.getProductsViewBySearchingSuspend(
            searchWord = articleName,
            orderBy = sorting.paramWsc,
            pageNumber = currentPage
        )

        // This is the same ceiling division as in applySearchResponse: 101 records at pageSize 50
        // give 3 pages.
        var totalNumberOfPages = response.recordSetTotal / pageSize
        if (response.recordSetTotal % pageSize != 0) totalNumberOfPages += 1
        setAnalytics(articleName, response.recordSetCount)

        // A null entry list only clears isLoading, and the current skeleton rows stay in the list.
        response.catalogEntryView ?: run {
            isLoading = false
            return
        }

        // With 3 pages in total, loading page 3 or later marks the end, so no new skeletons are
        // added afterwards.
        if (currentPage >= totalNumberOfPages) isLastPage = true
        if (response.catalogEntryView!!.isEmpty() && !isLastPage) {
            loadMoreItems()
        } else {
            // The last 50 rows are skeleton placeholders; fill them with the loaded articles
            var from = layoutManager.itemCount - 50
            val fullFrom = from + 50
            response.catalogEntryView?.toMutableList()?.forEach {
                val article = it
                adapterResults.replaceAt(from) { article { this.article = article } }
                from++
            }

            // This counts the skeletons left unfilled. For example, 20 articles placed into 50
            // slots leaves 30, and those are removed one at a time from the end.
            val difference = fullFrom - from
            if (!response.catalogEntryView.isNullOrEmpty()) {
                if (difference > 0) {
                    for (i in 1..difference) {
                        adapterResults.removeAt(layoutManager.itemCount - 1)
                    }
                }

                if (!isLastPage)
                    repeat(50) { adapterResults.add { articleSkeleton() } }
            } else {
                nothingFound()
            }
            isLoading = false
        }
        isLoading = false
    } catch (error: Exception) {
        withContext(Dispatchers.Main) {
            onMoreProductFailure()
        }
    }
}
