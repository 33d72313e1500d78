/*
 * Applies the first page of a search result to the fragment. It computes the page count, saves the
 * search history when entries came back, and refreshes the facet list, which it also posts to
 * filter listeners. It optionally records analytics, then passes the response to loadModel. When
 * more records exist than were returned, it appends skeleton rows for the next page.
 */
package be.garmevik.collectandgo.controllers.fragments

import be.garmevik.collectandgo.controllers.adapters.add
import be.garmevik.collectandgo.controllers.adapters.cogolistholders.articles.articleSkeleton
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.assortment.ProductViewsResponse
import be.garmevik.collectandgo.model.events.UpdateFilterEvent
import be.garmevik.collectandgo.utilities.CogoAnalytics
import com.talvino.framework.busmodule.Bus

fun SearchFragment.applySearchResponse(response: ProductViewsResponse, articleName: String, setAnalyticsSearch: Boolean, spellCheckSearch: String?) {
    // Ceiling division: recordSetTotal 101 with pageSize 50 gives 101/50 = 2, and the remainder 1
    // adds a page, so the result is 3.
    firstSearchPageAmount = response.recordSetTotal / pageSize
    if (response.recordSetTotal % pageSize != 0) firstSearchPageAmount += 1

    if (!response.catalogEntryViewOnLists.isNullOrEmpty()) saveSearchHistory(articleName)

    // The copy is taken before clear(), so a response without facets restores and reposts the
    // previous search's facets instead of leaving the filters empty.
    saveAccessibleFacets = accessibleFacets.toList()
    accessibleFacets.clear()

    if (!response.facetView.isNullOrEmpty()) {
        accessibleFacets.addAll(response.facetView)
        Bus.post(UpdateFilterEvent(response.facetView))
    } else {
        accessibleFacets.addAll(saveAccessibleFacets)
        Bus.post(UpdateFilterEvent(saveAccessibleFacets))
    }

    if (setAnalyticsSearch) {
        setAnalytics(articleName, response.recordSetTotal)
        CogoAnalytics.trackEvent(Event.SEARCH)
    }

    totalItems = response.recordSetTotal
    // For example, recordSetTotal 120 and recordSetCount 50 gives true, so the list is told more
    // pages follow.
    val hasMore = totalItems > response.recordSetCount
    loadModel(response, hasMore, spellCheckSearch)
    spinner.get()?.hide()

    // Placeholder rows for the next page
    if (totalItems > response.recordSetCount) repeat(50) { adapterResults.add {
        articleSkeleton()
    } }
}
