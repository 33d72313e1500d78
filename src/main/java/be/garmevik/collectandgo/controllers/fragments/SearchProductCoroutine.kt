/*
 * Runs a product search from the first page by resetting the fragment's paging and search state,
 * then calling the web service with the sorting and any active facet values. It hands the
 * response, or a failure, back on the main thread.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.model.assortment.ProductViewsResponse
import be.garmevik.collectandgo.model.assortment.Sorting
import be.garmevik.collectandgo.webservices.ShopController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SearchFragment.searchProductCoroutine(articleName: String, sorting: Sorting, setAnalyticsSearch : Boolean, spellCheckSearch : String?) {
	try {
		currentPage = 1
		isLastPage = false
		searchWord = articleName
		showKeys = false
		lateinit var result: ProductViewsResponse
		// With no active facets, the filter is passed as null rather than as an empty list.
		val searchResult = ShopController.getProductsViewBySearchingSuspend(articleName, sorting.paramWsc, if (activeFacets.isEmpty()) null else activeFacets.map { it.value }, currentPage)
		result = searchResult
		withContext(Dispatchers.Main) {
			applySearchResponse(result, articleName, setAnalyticsSearch, spellCheckSearch)
		}
	} catch (e: Exception) {
		withContext(Dispatchers.Main) {
			showSearchError()
		}
	}
}
