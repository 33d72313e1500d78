/*
 * Gathers unreserved cart product ids from the session, reloads basket context without a stock
 * check, then queries the unauthenticated WCS service once per page with a filter built from
 * session.bioCatalogId.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.extensions.getByPaging
import be.garmevik.collectandgo.model.assortment.ArticleAttribute
import be.garmevik.collectandgo.model.dto.CatalogEntryView
import be.garmevik.collectandgo.model.exceptions.MealboxesNotInStockException
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsUnauthenticatedService

/**
 * Collects cart items not yet reserved, fetches their stock page by page, and fails if any needs a
 * live stock check; that failure reaches the caller, every other exception is only logged.
 */
internal suspend fun BasketControllerSync.checkUnreservedItemsLiveStock() {
    try {
        val isReservedInCartToRecheckList: MutableList<String> = mutableListOf()
        val isReservedInCartToRecheckStockList: MutableList<CatalogEntryView> = mutableListOf()
        // One id is added per unreserved entry, matched by productId, so an id shared by several
        // entries repeats; a null cart leaves the list empty.
        session.cartBasketModel?.cartBasketItems?.filter { !it.reserved }?.forEach { cartItem ->
            session.cartBasketModel?.cartBasketItems?.find { it.productId == cartItem.productId }
                    ?.let { item ->
                        isReservedInCartToRecheckList.add(item.productId)
                    }
        }
        // Ceiling division by 50: for example, 120 ids give 2 full pages plus a remainder of 20,
        // so 3 pages.
        val byPageCount = (isReservedInCartToRecheckList.size / 50).let {
            if (isReservedInCartToRecheckList.size % 50 != 0) it + 1 else it
        }

        // Skips loading and fetching entirely when nothing is unreserved.
        if (isReservedInCartToRecheckList.isNotEmpty()) {
//          load stocks from WCS for articles which are in the cart but not reserved
            loadBasketContextData(stockCheck = false)
            for (byPage in 1..byPageCount) {
                // A null catalogEntryView adds nothing for that page.
                wcsUnauthenticatedService.getProductsById(
                        productIds = isReservedInCartToRecheckList.getByPaging(byPage),
                        customFilter = "x_productstock:" + session.bioCatalogId + "*_Y"
                ).catalogEntryView?.let { list ->
                    isReservedInCartToRecheckStockList.addAll(list)
                }
            }
        }

        // A missing attribute counts as false.
        val mealBoxLiveStockCheckList = isReservedInCartToRecheckStockList.filter { wcs ->
            (wcs.attributes.find { it is ArticleAttribute.IsLiveStockCheck } as? ArticleAttribute.IsLiveStockCheck)?.value ?: false
        }.toMutableList()

        if (mealBoxLiveStockCheckList.isNotEmpty()) {
            throw MealboxesNotInStockException(mealBoxLiveStockCheckList)
        }

    } catch (e: MealboxesNotInStockException) {
        // Rethrown so the general catch below does not log and swallow it.
        throw e
    } catch (e: Exception) {
        // Any other failure ends the check silently, so the caller proceeds as if nothing needed
        // live stock.
        e.logException()
    }
}
