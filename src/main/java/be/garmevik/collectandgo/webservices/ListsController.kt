/*
 * Keeps cached product lists in prefs up to date by fetching them from an authenticated web
 * service. The validate methods fetch a list only when it has no cache entry or its entry fails
 * hasValidCache. The refresh methods always fetch. Each result is wrapped in a CachedListsModel
 * with a date and saved through prefs.saveCacheList.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.prefs
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsAuthenticatedService
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.caching.CachedListsModel
import be.garmevik.collectandgo.model.dto.ListProductsResponse
import be.garmevik.collectandgo.model.enums.ListType

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ListsController {

    /**
     * Runs on the IO dispatcher. If the CUSTOMER step throws, the error is logged and the
     * LASTORDER step is skipped.
     */
    suspend fun validateCustomerandLastOrderList() = withContext(Dispatchers.IO) {
        try {
            validate(ListType.CUSTOMER)
            validate(ListType.LASTORDER)
        } catch (e: Throwable) {
            e.logException()
        }
    }

    /**
     * Unlike validateCustomerandLastOrderList, this neither switches dispatcher nor catches
     * errors, and it leaves out LASTORDER.
     */
    suspend fun validateAllLists() {
        validate(ListType.MERCHANDISER)
        validate(ListType.TOP250)
        validate(ListType.CUSTOMER)
    }

    suspend fun validate(list: ListType) {
        val listCache = prefs.getListCache(list)
        if (listCache == null) {
            refreshList(list)
        } else if (!listCache.hasValidCache()) {
            refreshList(list)
        }
    }

    suspend fun refreshAll() {
        refreshList(ListType.MERCHANDISER)
        refreshList(ListType.TOP250)
        refreshList(ListType.CUSTOMER)
        refreshList(ListType.LASTORDER)
    }

    suspend fun refreshList(listType: ListType) {
        // LASTORDER has its own endpoint, while the other types pass their enum name to
        // getListbyType. A thrown Exception becomes a null response.
        val response: ListProductsResponse? = try {
            when (listType) {
                ListType.MERCHANDISER -> wcsAuthenticatedService.getListbyType(ListType.MERCHANDISER.name)
                ListType.TOP250 -> wcsAuthenticatedService.getListbyType(ListType.TOP250.name)
                ListType.CUSTOMER -> wcsAuthenticatedService.getListbyType(ListType.CUSTOMER.name)
                ListType.LASTORDER -> wcsAuthenticatedService.getLastOrder()
            }
        } catch (e: Exception) {
            e.logException()
            null
        }

        // A failed fetch saves an entry without a date, so the next validate retries the list.
        prefs.saveCacheList(CachedListsModel(response?.let { Date() }, response, listType))
    }

    @Throws(Exception::class)
    suspend fun refreshCustomerList(shopCode: String = session.shop.code, catalogId: String? = session.catalogId) = withContext(Dispatchers.IO) {
        try {
            val response = wcsAuthenticatedService.getListbyType(ListType.CUSTOMER.name, shopCode, catalogId)

            prefs.saveCacheList(CachedListsModel(Date(), response, ListType.CUSTOMER))
            // This runs only after the list is saved, so a failure here keeps the new list and
            // leaves basketContext unchanged.
            session.basketContext = wcsAuthenticatedService.basketContextData()
        } catch (e: Exception) {
            e.logException()
        }
    }

}
