/*
 * Restarts a product search at page one: resets paging, sets the filter button's visibility,
 * collects the active facet values plus the static filter, fetches results, refreshes the
 * available facets and loads the model. Any exception is reported through the failure handler on
 * the main thread.
 */
package be.garmevik.collectandgo.controllers.fragments.discount

import be.garmevik.collectandgo.controllers.fragments.SearchMoreProductSkeleton
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.controllers.adapters.add
import be.garmevik.collectandgo.model.assortment.Sorting
import be.garmevik.collectandgo.model.events.UpdateFilterEvent
import be.garmevik.collectandgo.views.PaintCodeButtonView

import com.dalreza.framework.extensions.show
import com.talvino.framework.busmodule.Bus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DiscountDetailFragment.searchProduct(sorting: Sorting) {
    try {
        currentPage = 1
        isLastPage = false
        // view!! throws when the fragment has no view, and that exception is caught below and
        // reported as a failure.
        view!!.findViewById<PaintCodeButtonView>(R.id.pcbv_open_filter).show(filterVisible)

        val filterList: ArrayList<String> = ArrayList()
        filterList.addAll(activeFacets.map { it.value })
        filterStaticValue?.let { filterList.add(it) }

        val response = fetchProductViews(sorting, filterList)
        accessibleFacets.clear()
        // accessibleFacets stays empty when the response has no facets, and no UpdateFilterEvent
        // is posted then.
        response.facetView?.let {
            if (it.isNotEmpty()) {
                accessibleFacets.addAll(response.facetView)
                Bus.post(UpdateFilterEvent(response.facetView))
            }
        }

        totalItems = response.recordSetTotal
        val pageSize = response.recordSetCount
        // Example: a total of 30 with a count of 20 gives isLast false, so more pages are
        // expected.
        val isLast = totalItems <= pageSize
        loadModel(response, isLast.not())
        if (isLast.not()) {
            // More results remain: append 50 extra items to the results adapter
            repeat(50) { adapterResults.add(SearchMoreProductSkeleton) }
        }
    } catch (_: Exception) {
        withContext(Dispatchers.Main) {
            showSearchProductFailure()
        }
    }
}
