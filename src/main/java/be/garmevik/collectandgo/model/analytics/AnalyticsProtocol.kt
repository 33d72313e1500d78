package be.garmevik.collectandgo.model.analytics

import be.garmevik.collectandgo.model.assortment.ArticleMissedPromotion
import be.garmevik.collectandgo.model.cart.QuantityUnit
import be.garmevik.collectandgo.model.orders.ArticleAppliedPromotion

/**
 * Contract an item must meet to be reported to analytics; every getter except the nullable ones
 * must return a value.
 */
interface AnalyticsProtocol {
    fun getOrderItemPrice(): String

    /**
     * Null means the item carries no promotion strap line.
     */
    fun getPromoStrapLine(): String?

    fun getQuantity(): Float?

    fun getOrderQuantity(): Float?

    fun getQuantityUnit(): QuantityUnit

    fun getName(): String

    fun getBrandName(): String

    fun getAnalyticsIdProduct(): String

    /**
     * Null means the list is absent; an empty list means there are no promotions.
     */
    fun getMissedPromotions(): List<ArticleMissedPromotion>?

    fun getAppliedPromotions(): List<ArticleAppliedPromotion>?
}
