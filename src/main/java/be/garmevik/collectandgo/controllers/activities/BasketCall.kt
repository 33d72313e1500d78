/*
 * Runs a basket request as soon as a BasketCall is built, and lets callers chain success or
 * failure handlers before or after it finishes. outcome and handlers are the shared state, both
 * guarded by the handlers lock. The coroutine records the result and copies the pending handlers,
 * while on either queues a handler or calls it at once with the recorded result.
 * removeCatalogEntries and deleteOrder build such calls, each reloading the basket after its
 * change.
 */
package be.garmevik.collectandgo.controllers.activities

import be.garmevik.collectandgo.model.cart.DeleteOrderBody
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.orders.Order
import be.garmevik.collectandgo.session
import be.garmevik.collectandgo.wcsAuthenticatedService
import be.garmevik.collectandgo.webservices.BasketControllerSync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A basket request started at once on the main scope. The handlers run when it ends, also those
 * given after it ended; a failure is logged first.
 */
class BasketCall(work: suspend () -> Unit) {
    /**
     * Null while the request runs; set once, and never cleared afterwards.
     */
    private var outcome: Result<Unit>? = null
    private val handlers = mutableListOf<(Result<Unit>) -> Unit>()

    init {
        GlobalScope.launch(Dispatchers.Main) {
            val result = try {
                work()
                Result.success(Unit)
            } catch (e: Exception) {
                e.logException()
                Result.failure(e)
            }
            // The result is set and the pending handlers copied under the lock, then called
            // outside it. A handler added at the same time is either in the copy or sees the
            // outcome, so none runs twice and none is lost.
            synchronized(handlers) { outcome = result; handlers.toList() }.forEach { it(result) }
        }
    }

    private fun on(handler: (Result<Unit>) -> Unit) = apply {
        // Under the lock, it returns the outcome if there is one; otherwise null.also queues the
        // handler and yields null. The handler is called here, outside the lock, only when an
        // outcome already existed.
        synchronized(handlers) { outcome ?: null.also { handlers += handler } }?.let(handler)
    }

    /**
     * Each method registers a handler of its own, so chaining onSuccess and an onFailed method
     * adds one handler per branch.
     */
    fun onSuccess(block: () -> Unit) = on { if (it.isSuccess) block() }

    fun onFailedCriticalError(block: (Throwable) -> Unit) = on { result -> result.exceptionOrNull()?.let(block) }

    /**
     * The Int passed to block is always null here.
     */
    fun onFailedGeneric(block: (Int?, Throwable) -> Unit) = on { result -> result.exceptionOrNull()?.let { block(null, it) } }
}

/** Removes the cart lines of the given products from the basket, then reloads the basket. */
internal fun removeCatalogEntries(productIds: List<String>) = BasketCall {
    // Lines are deleted one request at a time; a failure stops the loop, skips the reload and goes
    // to the failure handlers. Without a cart nothing is deleted, but the basket is still
    // reloaded.
    session.cart?.items?.filter { it.productId in productIds }?.forEach {
        wcsAuthenticatedService.deleteOrder(DeleteOrderBody(it.orderItemId))
    }
    BasketControllerSync.loadBasketContextData()
}

/** Cancels the whole order, then reloads the basket. */
internal fun deleteOrder(order: Order) = BasketCall {
    // Reloading happens only after the cancel returns without throwing.
    order.cancelOrderSuspend()
    BasketControllerSync.loadBasketContextData()
}

/** Runs [block] with the current cart as an order (null without a cart). */
internal fun ordersRun(block: (Order?) -> Unit) = block(session.cart?.toOrder())
