package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.ecogoAuthenticatedSuspend
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsAuthenticatedService
import be.garmevik.collectandgo.wcsUnauthenticatedService
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ShopController {

    suspend fun setShop(shopName: String, progressShop: () -> Unit = {}) =
        withContext(Dispatchers.IO) {
            wcsAuthenticatedService.setShop(shopName = shopName)
            // progressShop runs only after setShop returns without throwing.
            progressShop()
        }

    suspend fun getProductsViewByCategorySuspend(
        categoryId: String,
        orderBy: Int,
        facets: List<String>? = null,
        pageNumber: Int,
        searchSource: String? = null
    ) = withContext(Dispatchers.IO) {
        wcsUnauthenticatedService.productViewByCategory(
            categoryId,
            orderBy,
            facets?.map { URLEncoder.encode(it, "utf-8") },
            pageNumber,
            searchSource = searchSource
        )
    }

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
            handover = handoverDate
        )
    }

    suspend fun getProductsViewByIdDetails(articleId: String, catalogId: String) =
        withContext(Dispatchers.IO) {
            wcsUnauthenticatedService.productViewByIdDetails(
                articleId = articleId,
                catalogId = catalogId
            ).catalogEntryView.first()
        }

    suspend fun getProductsViewByCommercialId(
        commercialId: String,
        catalogId: String,
    ) =
        withContext(Dispatchers.IO) {
            ecogoAuthenticatedSuspend.getProductsByCommercialIds(
                catalogId = catalogId,
                commerceIds = commercialId
            ).catalogEntryView?.firstOrNull()
        }

    suspend fun getProductsById(
        articleIds: List<String>,
        catalogId: String? = null,
        filter: String? = null
    ) = withContext(Dispatchers.IO) {
        wcsUnauthenticatedService.getProductsById(
            articleIds,
            filterExpr = filter,
            catalogId = catalogId ?: session.catalogId
        )
    }

}
