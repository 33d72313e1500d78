/*
 * Fetches one page of products on the IO dispatcher, combining the fragment's search word, current
 * page and filter expression with the given sorting and facets.
 */
package be.garmevik.collectandgo.controllers.fragments.discount

import be.garmevik.collectandgo.model.assortment.ProductViewsResponse
import be.garmevik.collectandgo.model.assortment.Sorting
import be.garmevik.collectandgo.webservices.ShopController

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DiscountDetailFragment.fetchProductViews(
    sorting: Sorting,
    filterList: ArrayList<String>,
): ProductViewsResponse =
    withContext(Dispatchers.IO) {
        ShopController.getProductsViewBySearchingSuspend(
            searchWord = searchWord,
            orderBy = sorting.paramWsc,
            facets = filterList.ifEmpty { null },
            pageNumber = currentPage,
            filterExpr = searchFilter,
        )
    }
