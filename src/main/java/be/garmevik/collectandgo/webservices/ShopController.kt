/*
 * Suspend helpers that run shop, product and assortment requests on the IO dispatcher through
 * shared service objects, so callers can use them from any coroutine. Facet strings are
 * URL-encoded as UTF-8 before they reach the services, and missing search or catalog values are
 * filled from the session.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.ecogoAuthenticatedSuspend
import be.garmevik.collectandgo.model.assortment.AssortmentEntryResponse
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsAuthenticatedService
import be.garmevik.collectandgo.wcsUnauthenticatedService
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ShopController {

    /**
     * The callback runs on the IO dispatcher only after setShop returns, so any UI work inside it
     * must switch context itself.
     */
    suspend fun setShop(shopName: String, progressShop: () -> Unit = {}) =
        withContext(Dispatchers.IO) {
            wcsAuthenticatedService.setShop(shopName = shopName)
            progressShop()
        }

    suspend fun getProductsViewByCategorySuspend(
        categoryId: String,
        orderBy: Int,
        facets: List<String>? = null,
        pageNumber: Int,
        searchSource: String? = null
    ) = withContext(Dispatchers.IO) {
        // A null facets list is passed on as null, not as an empty list.
        wcsUnauthenticatedService.productViewByCategory(
            categoryId,
            orderBy,
            facets?.map { URLEncoder.encode(it, "utf-8") },
            pageNumber,
            searchSource = searchSource
        )
    }

    /**
     * Default values are evaluated on each call, so they read the session as it is then; the
     * default filter embeds the current session catalog id.
     */
    suspend fun getProductsViewBySearchingSuspend(
        searchWord: String,
        orderBy: Int = 1,
        facets: List<String>? = null,
        pageNumber: Int? = null,
        pageSize: Int = 50,
        handoverDate: String? = session.handoverDate?.yyyymmdd,
        filterExpr: String? = "x_productstock:${session.catalogId}*_Y"
    ) = withContext(Dispatchers.IO) {
        wcsUnauthenticatedService.getProductsBySearch(
            searchWord,
            orderBy,
            facets?.map { URLEncoder.encode(it, "utf-8") },
            pageSize,
            pageNumber,
            filterExpr,
            handoverDate = handoverDate
        )
    }

    suspend fun getProductsViewByIdDetails(articleId: String, catalogId: String?) =
        withContext(Dispatchers.IO) {
            // first() throws NoSuchElementException when the response holds no entry views.
            wcsUnauthenticatedService.productViewByIdDetails(
                articleId = articleId,
                catalogId = catalogId
            ).catalogEntryView.first()
        }

    suspend fun getProductsViewByCommercialId(
        commercialId: String,
        catalogId: String?,
    ) =
        withContext(Dispatchers.IO) {
            // Unlike the lookup by article id, this yields null when the view list is null or
            // empty.
            ecogoAuthenticatedSuspend.getProductsByCommercialIds(
                catalogId = catalogId,
                listIds = commercialId
            ).catalogEntryView?.firstOrNull()
        }

    suspend fun getProductsById(
        articleIds: List<String>,
        catalogId: String? = null,
        filter: String? = null
    ) = withContext(Dispatchers.IO) {
        // A null catalogId falls back to the session's catalog id.
        wcsUnauthenticatedService.getProductsById(
            articleIds,
            customFilter = filter,
            catalogId = catalogId ?: session.catalogId
        )
    }

}

/**
 * Coroutine call to fetch assortment entry with or without parent
 * The optional category ID param indicates if the call is cat-by-parent or a top-level-
 *
 * makes unauthenticated API call.
 *
 * @return Assortment entry response to Repository.
 */
suspend fun loadAssortment(categoryId: String? = null): AssortmentEntryResponse {
    return withContext(Dispatchers.IO){
        // A null category id requests the top-level assortment; any other value requests that
        // category's children.
        if(categoryId == null){
            wcsUnauthenticatedService.assortmentTop()
        }else {
            wcsUnauthenticatedService.assortmentByParent(categoryId)
        }
    }
}
