/*
 * Fetches product data for a query key through the unauthenticated service, logging any exception
 * and returning null instead of throwing.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.dto.ProductDataResponse
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.wcsUnauthenticatedService

suspend fun getDiscountProducts(queryKey: String): ProductDataResponse? {
    return try {
         wcsUnauthenticatedService.getProductData(queryKey)
     } catch (ex: Exception) {
         logException(ex)
         null
     }
}
