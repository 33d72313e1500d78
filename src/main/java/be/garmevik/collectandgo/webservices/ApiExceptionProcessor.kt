/*
 * Hands the outcome of an add to the handler that informs the user. A response without an order
 * item goes to the mealbox check, and a failed call goes to the error handler. Each path first
 * writes a debug line tagged by the caller.
 */
package be.garmevik.collectandgo.webservices

import android.content.res.Resources
import be.garmevik.collectandgo.CogoApplication
import be.garmevik.collectandgo.model.assortment.OrderableArticle
import be.garmevik.collectandgo.model.cart.OrderItemResponse
import com.dalreza.framework.logmodule.Log

/** The app's resources, for the handlers below. */
internal fun appResources(): Resources = CogoApplication.getInstance().resources

/**
 * Turns the outcome of an add-to-basket call into the dialogs and events the user sees.
 */
internal object ApiExceptionProcessor {

    /**
     * An add response without an order item: the mealbox check explains why to the user, and
     * throws when the article could not be added at all.
     */
    suspend fun processResponse(article: OrderableArticle, response: OrderItemResponse, resources: Resources, tag: String) {
        // Logged before the check, so the line is written even when the check throws.
        Log.debug("$tag: no order item in response for ${article.productId}")
        OrderItemMealboxCheck(OrderItemStep(article), response).run()
    }

    /** A failed add: the error handler shows the failure and the fitting dialog. */
    fun processException(article: OrderableArticle, e: Exception, code: Int, resources: Resources, tag: String) {
        Log.debug("$tag: add of ${article.productId} failed with code $code", e)
        // The failed article goes in together with its own productId.
        OrderItemErrorHandler(OrderItemSyncStep(article.productId, article), e).handle()
    }
}
