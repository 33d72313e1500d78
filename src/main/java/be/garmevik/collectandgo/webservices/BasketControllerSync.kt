package be.garmevik.collectandgo.webservices

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.clock
import be.garmevik.collectandgo.currentCogoActivity
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsAuthenticatedService
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.analytics.AnalyticsProtocol
import be.garmevik.collectandgo.model.analytics.Event
import be.garmevik.collectandgo.model.assortment.OrderableArticle
import be.garmevik.collectandgo.model.cart.Cart
import be.garmevik.collectandgo.model.cart.CommentBody
import be.garmevik.collectandgo.model.cart.DeleteOrderBody
import be.garmevik.collectandgo.model.cart.OrderItem
import be.garmevik.collectandgo.model.cart.OrderItemBody
import be.garmevik.collectandgo.model.cart.UpdateOrderItem
import be.garmevik.collectandgo.model.cart.toBody
import be.garmevik.collectandgo.model.dto.ProductDataResponse
import be.garmevik.collectandgo.model.enums.AddToBasketAnimation
import be.garmevik.collectandgo.model.enums.ArticleIncreaseCheckEvent
import be.garmevik.collectandgo.model.enums.BasketAction
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.events.UpdateArticleEvent
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.utilities.CartMethod
import be.garmevik.collectandgo.utilities.CogoAnalytics
import be.garmevik.collectandgo.utilities.Session
import be.garmevik.collectandgo.utilities.SessionAnalytics
import com.talvino.framework.busmodule.Bus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import org.jetbrains.anko.alert
import retrofit2.HttpException

object BasketControllerSync {

    suspend fun loadBasketContextData(
        reloadOrderHistory: Boolean = false,
        stockCheck: Boolean? = null,
        refreshAll: Boolean = true,
        refreshNoServiceCost: Boolean = false,
        progressBasket: () -> Unit = firstDefaultBasketContextCallback,
        progressXComReg: () -> Unit = secondDefaultBasketContextCallback,
        progressFetchHOP: () -> Unit = thirdDefaultBasketContextCallback,
        progressLists: () -> Unit = fourthDefaultBasketContextCallback,
        progressOrderHistory: () -> Unit = fifthDefaultBasketContextCallback,
    ) = withContext(Dispatchers.IO) {
        // The HOP progress step is skipped for first-time delivery. The other steps always run in
        // the order shown.
        be.garmevik.collectandgo.webservices.loadBasketContextData(refreshAll, progressXComReg, stockCheck, progressBasket,
            if (!session.isFirstTimeDelivery) progressFetchHOP else { {} },
            progressLists, refreshNoServiceCost, progressOrderHistory, reloadOrderHistory)
    }

    internal suspend fun refreshOrderHistorySync() = withContext(Dispatchers.IO) {
        if (session.shop == Shop.Garmevik) {
            // orderRequest marks a background history load while it runs. If getOrderHistory
            // throws, it stays set, because there is no finally here.
            session.orderRequest = Session.HISTORY_BACKGROUND
            session.orderHistory = wcsAuthenticatedService.getOrderHistory()
            session.orderRequest = null
        }
    }

    /* Left out (see README): Shop.isCod exists nowhere; callers use the top-level refreshOrderAmendSync() in RefreshOrderAmendSync.kt.
    internal suspend fun refreshOrderAmendSync(orderId: String) = withContext(Dispatchers.IO) {
        try {
            // The amend is fetched only for COD shops and only when the order id is in the cached
            // history. Any exception is logged and swallowed.
            if (session.shop.isCod && (session.orderHistory?.order?.any { it.orderId == orderId } == true)) {
                session.orderRequest = Session.ORDERAMEND_BACKGROUND
                session.lastAmendableOrder = wcsAuthenticatedService.getOrderDetails(orderId)
                session.orderRequest = null
            }
        } catch (e: java.lang.Exception) {
            e.logException()
        }
    }
    */


    /* Left out (see README): session.storeDetailsHandle, storeProductRepository, CogoAnalytics.logError and the ProductDataResponse fields exist nowhere; the top-level getDiscountProducts() in GetDiscountProducts.kt does this.
    /**
     * The coroutine resumes with either the populated response or an empty ProductDataResponse on
     * failure, so the caller never waits forever unless an error is thrown outside the try.
     */
    suspend fun getDiscountProducts(queryKey: String) = suspendCoroutine<ProductDataResponse> { continuation ->
        GlobalScope.launch(Dispatchers.IO) {
            try {
                clock stopWatch {
                    val query = session.shop.invoke(queryKey)
                    val articles = session.storeDetailsHandle.getAllProductsResults(query, 5)
                    val countResultsToGet = 5
                    continuation.resume(ProductDataResponse().apply {
                        products = articles
                        // A null article list counts as 0.
                        originalMinMaxCount = session.storeProductRepository.getMinMaxProductCount(query, articles?.count() ?: 0)
                        originalProductsQuery = query
                        this.queryKey = queryKey
                        this.countResultsToGet = countResultsToGet
                    })
                }
            } catch (e: Exception) {
                CogoAnalytics.logError(e)
                continuation.resume(ProductDataResponse())
            }
        }
    }
    */

    /**
     * Orders an article
     * @param productId id of the product that should be ordered
     * @param itemId id of the item that should be ordered
     */
    fun orderItem(productId: String, itemId: String, quantity: Float, itemField2: String, article: OrderableArticle, catalogId: String?) {

        // Home delivery for BioPlanet rejects the add locally. A failure animation is posted and
        // an alert shows, and no request is sent.
        if (session.isHomeDelivery && session.shop == Shop.BioPlanet) {
            Bus.post(UpdateArticleEvent(productId, AddToBasketAnimation.FAILURE, BasketAction.Add))
            currentCogoActivity?.alert {
                titleResource = R.string.basket_false_article_title
                message = article.name
                negativeButton(R.string.basket_item_remove) {
                }
            }?.show()
        } else GlobalScope.launch(Dispatchers.IO) {
            OrderItemCoroutine(productId, itemId, quantity, itemField2, catalogId, article).run()
        }
    }

    /**
     * Orders given items
     * @param list list with objects representing an item to order
     * @param success callback when items were successfully ordered
     * @param error callback when items weren't ordered
     */
    fun orderItems(list: List<OrderItemBody>, success: () -> Unit = { }, error: () -> Unit = { }) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                wcsAuthenticatedService.addOrders(list)
                // success runs on the IO thread, and the cart sync happens after either callback.
                success.invoke()
            } catch (e: Exception) {
                e.logException()
                error.invoke()
            }

            syncCart()
        }
    }

    fun updateOrderItems(orderId: String, list: List<UpdateOrderItem>, success: () -> Unit = { }, error: () -> Unit = { }) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                wcsAuthenticatedService.updateOrders(orderId, list)
                success.invoke()
            } catch (e: Exception) {
                e.logException()
                error.invoke()
            }

            syncCart()
        }
    }

    suspend fun deleteOrderSync(analyticsProtocol: AnalyticsProtocol, productId: String, orderItemId: String, clearBasketMode: Boolean = false) = suspendCoroutine<Boolean> { continuation ->
        GlobalScope.launch(Dispatchers.IO) {
            try {
                wcsAuthenticatedService.deleteOrder(DeleteOrderBody(orderItemId))
                // In clear-basket mode the per-item analytics, event and cart sync are skipped.
                // deleteAllItems performs a single sync after the loop.
                if (!clearBasketMode) {
                    CogoAnalytics.trackEcommerceDeleteEvent(analyticsProtocol)
                    Bus.post(SyncEvent.UpdateArticleEvent(productId, AddToBasketAnimation.REMOVED, BasketAction.Remove))
                    syncCart()
                }
                // The continuation resumes exactly once: true after the delete, plus the analytics
                // and resync when not in clear mode, or false if anything threw.
                continuation.resume(true)
            } catch (e: java.lang.Exception) {
                e.logException()
                continuation.resume(false)
            }
        }
    }

    fun deleteOrder(analyticsProtocol: AnalyticsProtocol, productId: String, orderItemId: String) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                wcsAuthenticatedService.deleteOrder(DeleteOrderBody(orderItemId))
                CogoAnalytics.trackEcommerceDeleteEvent(analyticsProtocol)
                Bus.post(UpdateArticleEvent(productId, AddToBasketAnimation.REMOVED, BasketAction.Remove))
            } catch (e: java.lang.Exception) {
                e.logException()
            } finally {
                // The cart is resynced whether or not the delete succeeded.
                syncCart()
            }
        }
    }

    /**
     * Updates quantity on an existing order
     * @param productId id of the product that should be ordered
     * @param itemId id of the item that should be ordered
     * @param orderItemId order item id
     * @param quantity quantity of the order item
     */
    fun updateOrder(quantity: Float, itemId: String, productId: String, orderItemId: String, catalogId: String?) {
        GlobalScope.launch(Dispatchers.IO) {
            // The catalog id falls back from the argument to the session value and then to an
            // empty string.
            UpdateOrderTask(productId, orderItemId, quantity, catalogId ?: session.catalogId ?: "", itemId).run()
        }
    }

    fun updateToDifferentUnit(productId: String, itemId: String, orderItemId: String, quantity: Float, xItemField2: String, catalogId: String? = session.catalogId) {
        // No dispatcher is given here, unlike the other launches, so the default dispatcher is
        // used.
        GlobalScope.launch {
            try {
                wcsAuthenticatedService.updateToDiffUnit(orderItemId, quantity, xItemField2, catalogId)
            } catch (e: Exception) {
                e.logException()
            }

            syncCart()
            Bus.post(UpdateArticleEvent(orderItemId))
        }
    }

    internal suspend fun updateComment(productId: String, itemId: String, orderItemId: String) {
        if (session.comments.containsKey(productId)) {
            try {
                wcsAuthenticatedService.addComment(
                        CommentBody(itemId, orderItemId, session.comments[productId]?.first ?: "", session.comments[productId]?.second
                                ?: false))
            } catch (e: Exception) {
                e.logException()
                // If saving the comment fails, the analytics event is not tracked.
                return
            }
            try {
                CogoAnalytics.trackEvent(Event.PRODUCT_ADD_COMMENT)
            } catch (e: Exception) {
                e.logException()
            }
        }
    }

    fun checkOrder(quantity: Float, itemId: String, orderItemId: String, productId: String, xItemField2: String? = null, catalogId: String?) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                wcsAuthenticatedService.stockCheckStatus(orderItemId, quantity, xItemField2 == null)
            } catch (erorr: HttpException) {
                // A 412 response from the stock check is expected and not logged. Whatever the
                // outcome, the finally block still sends the quantity or unit update.
                if (erorr.code() != 412) erorr.logException()
            } catch (e: Exception) {
                e.logException()
            } finally {
                when (xItemField2 != null) {
                    // A non-null xItemField2 means a unit change. Otherwise the plain quantity
                    // update runs, and the stock check call was told so through its third
                    // argument.
                    true -> BasketControllerSync.updateToDifferentUnit(productId, itemId, orderItemId, quantity, xItemField2!!, catalogId)
                    false -> updateOrder(quantity, itemId, productId, orderItemId, catalogId)
                }
            }
        }
    }

    fun orderFromCheckEvent(event: ArticleIncreaseCheckEvent) {
        if (event.xItemField2 != null) {
            updateToDifferentUnit(event.productId, event.itemId, event.orderItemId, event.quantity, event.xItemField2)
        } else {
            updateOrder(event.quantity, event.itemId, event.productId, event.orderItemId, null)
        }
    }

    /* Left out (see README): RemoteConfigSession.showLiveStockInfo/hasLiveStockCheck, session.hasLiveStockCheck and Shop.salesOrg exist nowhere; the member below runs the extension in BasketControllerSyncCheckUnreservedItemsLiveStock.kt.
    suspend fun isLiveStockCheckSync() = withContext(Dispatchers.IO) {
        // Any other showLiveStockInfo value leaves hasLiveStockCheck unchanged.
        when (RemoteConfigSession.showLiveStockInfo) {
            "api_call" -> session.hasLiveStockCheck = wcsAuthenticatedService.liveStockCheckStatusNew(session.shop().salesOrg)
            "config" -> session.hasLiveStockCheck = RemoteConfigSession.hasLiveStockCheck.toBoolean()
        }
    }
    */

    /** Runs the live stock check of BasketControllerSyncCheckUnreservedItemsLiveStock.kt. */
    suspend fun isLiveStockCheckSync() = checkUnreservedItemsLiveStock()

    /* Left out (see README): session.updateCartDiscountsTotal() and an argument-less Cart() exist nowhere; the member below runs the top-level syncCart() in SyncCart.kt.
    suspend fun syncCart() = withContext(Dispatchers.IO) {
        try {
            val cart = getPagedCart()
            session.cart = cart
            session.updateCartDiscountsTotal()
        } catch (ex: Exception) {
            // On any failure the session gets an empty Cart rather than keeping a stale one. The
            // finally block still posts the sync, repaint and article events, so listeners refresh
            // in both cases.
            session.cart = Cart()
            ex.logException()
        } finally {
            Bus.post(SyncEvent.SyncCartEvent())
            Bus.post(SyncEvent.RepaintProgressEvent())
            Bus.post(SyncEvent.UpdateArticleEvent())
        }
    }
    */

    /** Syncs the cart through the top-level syncCart() of SyncCart.kt. */
    suspend fun syncCart() = be.garmevik.collectandgo.webservices.syncCart()

    internal suspend fun getPagedCart(): Cart {
        val allItemInString = ArrayList<OrderItem>()
        var sizeProductsPerPage = 100
        try {
            // A cartPaging value of 0 falls back to 75 items per page. Any exception while reading
            // the config keeps the default of 100.
            sizeProductsPerPage = if (RemoteConfigSession.cartPaging == 0) 75 else RemoteConfigSession.cartPaging
        } catch (e: Exception) {
        }
        return getAllItemInCart(1, sizeProductsPerPage, allItemInString)
    }

    // Collects the items of the given page into listWithAllItems and fetches the next page while more records remain
    internal suspend fun getAllItemInCart(pageSize: Int, sizeProductsPerPage: Int, listWithAllItems: ArrayList<OrderItem>): Cart {

        val items: Cart = wcsAuthenticatedService.getCart(start = sizeProductsPerPage, page = pageSize)

        for (item in items.items) {
            listWithAllItems.add(item)
        }
        // Fetches the next page only while the total record count exceeds the records covered by
        // the pages fetched so far, so every later page also adds into the same listWithAllItems.
        // The result of the recursive call is dropped, and the Cart returned holds only the first
        // page's fields. Page numbers start at 1, passed in through the parameter named pageSize.
        if (items.recordSetCount > sizeProductsPerPage * pageSize) {
            getAllItemInCart(pageSize + 1, sizeProductsPerPage, listWithAllItems)
        }
        // The page-one Cart gets the accumulated list. With 160 records and 75 per page, pages 1,
        // 2 and 3 are requested, and the list holds whatever items those three calls returned.
        items.items = listWithAllItems
        return items
    }

    suspend fun deleteAllItems(success: () -> Unit, error: () -> Unit = { }) {

        try {
            syncCart()
            // The list is copied from a fresh cart, so it stays stable while session.cart is
            // replaced by the syncs that follow.
            val cartItems = session.cart?.items?.toMutableList() ?: ArrayList()
            SessionAnalytics.removeAllList = cartItems
            cartItems.forEach {
                // Each delete is awaited one after another. A failed delete only returns false, is
                // not checked here and does not stop the loop.
                deleteOrderSync(it, it.productId, it.orderItemId, true)
            }
            SessionAnalytics.cart_method = CartMethod.CompleteList
            CogoAnalytics.deleteAllEvent()
            clock.resetAlertFlagsAndTimer()
            syncCart()
            loadBasketContextData()
            success()
        } catch (e: Exception) {
            error()
            e.logException()
        }
    }
}
