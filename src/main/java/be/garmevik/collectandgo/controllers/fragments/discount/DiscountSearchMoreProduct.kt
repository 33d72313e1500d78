/*
 * Loads one page of search results for the discount detail screen and swaps them into the result
 * list in place of placeholder skeleton rows. It reads and updates the fragment's paging state
 * (currentPage, isLastPage, isLoading) and runs the web-service search on the IO dispatcher. It
 * then replaces the trailing block of 50 skeletons with article rows, removes unused skeletons and
 * appends a new block of 50 when more pages remain. Exceptions are logged and passed to
 * searchMoreProductFailed on the main thread.
 */
package be.garmevik.collectandgo.controllers.fragments.discount

import be.garmevik.collectandgo.controllers.fragments.SearchMoreProductSkeleton
import android.content.Intent

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.activities.AlternativesActivity
import be.garmevik.collectandgo.controllers.adapters.add
import be.garmevik.collectandgo.controllers.adapters.removeAt
import be.garmevik.collectandgo.controllers.adapters.replaceAt
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.article
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.general.header
import be.garmevik.collectandgo.extensions.dateFormater
import be.garmevik.collectandgo.extensions.openArticleDetails
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.assortment.Sorting
import be.garmevik.collectandgo.model.enums.Discount
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.enums.toShop
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.webservices.ShopController

import com.dalreza.framework.extensions.getString

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Searching for more products
 *
 * @param articleName The search query
 * @param sorting Sorting of the search
 */
private suspend fun DiscountDetailFragment.searchMoreProduct(articleName: String, sorting: Sorting) {
    try {
        // Add dynamic facet attributes
        val searchParameters = mutableListOf<String>()
        // Facet values come first and the static filter value is appended after them.
        searchParameters.addAll(activeFacets.map { it.value })

        // Add static attribute
        filterStaticValue?.let { searchParameters.add(it) }

        // Load products by search
        val response = withContext(Dispatchers.IO) {
            // An empty parameter list is sent as null rather than as an empty list.
            ShopController.getProductsViewBySearchingSuspend(
                articleName,
                sorting.paramWsc,
                searchParameters.ifEmpty { null },
                currentPage,
                filterExpr = searchFilter
            )
        }

        // Add promotion articles
        response.catalogEntryView?.let { pArticles ->
            // Compute last page
            val lastPage = (response.recordSetTotal / articlesPerPage).let {
                // Ceiling division: with 101 records and 50 per page, 101 / 50 = 2 with remainder
                // 1, so lastPage is 3.
                if (response.recordSetTotal % articlesPerPage == 0) it else it + 1
            }
            // isLastPage is only ever set to true here, never reset.
            if (currentPage >= lastPage) {
                isLastPage = true
            }

            // Check if we should load more
            if (pArticles.isEmpty() && !isLastPage) {
                // An empty page that is not the last one requests the next page right away,
                // leaving the skeletons in place.
                loadMoreItems()
            } else {
                // Add each article, starting at the first skeleton of the last page
                var i = layoutManager.itemCount - 50
                // The index just past the last skeleton, so index - i later counts the skeletons
                // left unfilled.
                val index = i + 50
                pArticles.forEach { productBasicView ->

                    // Replacing skeleton for the article
                    adapterResults.replaceAt(i++) {

                        // For free promotions, a header carrying the first promotion's start and
                        // end dates in d/M form is built in the same replacement, before the
                        // article. A missing date becomes an empty string.
                        if (discountType == Discount.PROMOTIONS_FREE) {
                            header {
                                title = R.string.label_free_promotions_header_discount_period.getString()
                                        .replace("||STARTDATE||", productBasicView.promotions.firstOrNull()?.startDate?.dateFormater(requiredFormat = "d/M") ?: "")
                                        .replace("||ENDDATE||", productBasicView.promotions.firstOrNull()?.endDate?.dateFormater(requiredFormat = "d/M") ?: "")
                                textSize = (18).toFloat()
                            }
                        }

                        article {
                            article = productBasicView
                            onClicked(DiscountArticleClicked(productBasicView, this@searchMoreProduct, response))
                            onAddClicked { openArticleDetails(productBasicView.productId, true, catalogEntryView = productBasicView) }
                            onAlternativeClicked {
                                activity?.let { context ->
                                    val intent = Intent(context, AlternativesActivity::class.java)
                                    intent.putExtra("product_id", productBasicView.productId)
                                    // BioPlanet products use the bio catalog id; every other shop,
                                    // including a null shop code, uses the clp catalog id.
                                    intent.putExtra("catalog_id", if (productBasicView.shopCode?.toShop() == Shop.BioPlanet) session.bioCatalogId else session.clpCatalogId)
                                    // Together with SINGLE_TOP, this reuses an existing
                                    // AlternativesActivity in the task instead of stacking a new
                                    // one.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    context.startActivity(intent, null)
                                }
                            }
                        }

                    }
                }

                // Afterwards, we remove left over skeleton articles
                val nbIndexOut = index - i
                // For example, 30 articles fill skeletons 0–29, so the 20 leftover skeletons are
                // removed from the end of the list.
                if (pArticles.isNotEmpty()) {
                    if (nbIndexOut > 0) {
                        for (b in 1..nbIndexOut) {
                            adapterResults.removeAt(layoutManager.itemCount - 1)
                        }
                    }


                    // It will show skeleton articles if it is not on the last page
                    if (!isLastPage) {
                        // Add loading
                        for (p in 1..50) {
                            adapterResults.add(SearchMoreProductSkeleton)
                        }
                    }
                } else {

                    // Show empty component
                    showEmpty()
                }
                // Loading is also cleared after the outer block, which covers a null
                // catalogEntryView and the loadMoreItems path.
                isLoading = false
            }
        }

        isLoading = false
    } catch (e: Exception) {
        e.logException()
        // The failure callback runs on the main thread because it touches the UI.
        withContext(Dispatchers.Main) { searchMoreProductFailed(articleName, sorting) }
    }
}
