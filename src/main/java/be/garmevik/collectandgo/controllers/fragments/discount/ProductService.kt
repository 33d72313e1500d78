/*
 * Wraps the shop controller's suspending product search for the discount screens. The two calls
 * differ only in whether filterExpr is passed. Any exception is logged and turned into a null
 * result, so callers must handle null.
 */
package be.garmevik.collectandgo.controllers.fragments.discount

import be.garmevik.collectandgo.model.assortment.Sorting
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.webservices.ShopController

/**
 * Product search of the discount screens; a failed search gives null.
 */
object ProductService {
    suspend fun searchProducts(
        searchTerm: String,
        productsPerPage: Int,
        page: Int,
        sorting: Sorting,
        facets: List<String>?,
        searchFilter: String?
    ) = try {
        // Without a filter of its own, the search keeps the shop's default stock filter.
        if (searchFilter == null) ShopController.getProductsViewBySearchingSuspend(searchTerm, sorting.paramWsc, facets, page, productsPerPage)
        else ShopController.getProductsViewBySearchingSuspend(searchTerm, sorting.paramWsc, facets, page, productsPerPage, filterExpr = searchFilter)
    } catch (e: Exception) {
        e.logException()
        null
    }
}
