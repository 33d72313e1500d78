/*
 * Reloads the basket context from the authenticated service and stores it in the shared session,
 * along with the cart model, amendable order and order history. When refreshAll is set, it also
 * validates the registration values, the pickup point detail and the lists. Each finished stage
 * reports through its progress callback. Basket counter events and checkHomePort run on the main
 * dispatcher.
 */
package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.model.basketContext.BasketContext
import be.garmevik.collectandgo.model.cart.convertFromBasketContext
import be.garmevik.collectandgo.model.dto.XcomRegValues
import be.garmevik.collectandgo.model.logException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadBasketContextData(
    refreshAll: Boolean,
    progressXComReg: () -> Unit,
    stockCheck: Boolean?,
    progressBasket: () -> Unit,
    progressFetchHOP: () -> Unit,
    progressLists: () -> Unit,
    refreshNoServiceCost: Boolean,
    progressOrderHistory: () -> Unit,
    reloadOrderHistory: Boolean
) {
    try {
        // Registration values are revalidated only on a full refresh. progressXComReg runs only if
        // validate returns without throwing.
        if (refreshAll) {
            XcomRegValues.validate()
            progressXComReg()
        }

        // stockCheck is passed through as given, including null.
        val basketContext = be.garmevik.collectandgo.wcsAuthenticatedService.basketContextData(stockCheck)

        progressBasket()
        if (refreshAll) {
            // This inner catch logs a pickup point failure and lets the refresh continue, but
            // progressFetchHOP is then skipped. For a non-catalog context, the safe cast skips
            // validation and progressFetchHOP still runs.
            try {
                (basketContext as? be.garmevik.collectandgo.model.basketContext.BasketContext.Catalog)?.validatePickupPointDetail()
                progressFetchHOP()
            } catch (e: Exception) {
                logException(e)
            }
        }
        val catalogBasketContext = basketContext as? be.garmevik.collectandgo.model.basketContext.BasketContext.Catalog
        // The session context is replaced even when it is not a catalog. In that case
        // cartBasketModel keeps its previous value.
        be.garmevik.collectandgo.session.basketContext = basketContext
        if (catalogBasketContext != null) {
            be.garmevik.collectandgo.session.cartBasketModel = convertFromBasketContext(catalogBasketContext)
        }
        // Counter events are posted on the main thread only when a catalog basket has an item
        // list.
        catalogBasketContext?.basket?.listOfBasketItems?.let { basketItems ->
            withContext(Dispatchers.Main) {
                postCounterEvent(basketItems)
            }
        }

        if (refreshAll) {
            ListsController.validateCustomerandLastOrderList()
            progressLists()
        }

        if (refreshNoServiceCost) {
            be.garmevik.collectandgo.session.refreshNoServiceCost = true
        }

        withContext(Dispatchers.Main) {
            checkHomePort()
        }

        // The basket context is expected to be a catalog here; otherwise there is no amendable order
        val amendableOrder = catalogBasketContext?.amendableOrderList?.firstOrNull()
        // The session value is cleared before the amend refresh, so a missing amendable order
        // leaves no stale value. Only the first amendable order is used.
        be.garmevik.collectandgo.session.lastAmendableOrder = null
        amendableOrder?.let {
            refreshOrderAmendSync(it)
            progressOrderHistory()
        }
        // History also loads when none is cached, so progressOrderHistory can fire twice when an
        // amendable order exists.
        if (reloadOrderHistory || be.garmevik.collectandgo.session.orderHistory == null) {
            BasketControllerSync.refreshOrderHistorySync()
            progressOrderHistory()
        }

        if (be.garmevik.collectandgo.session.checkoutPromotionApplied) {
            syncCart()

        }
    } catch (e: Exception) {
        logException(e)
    }
}
