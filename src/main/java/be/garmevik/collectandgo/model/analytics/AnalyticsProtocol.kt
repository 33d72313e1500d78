/*
 * Describes the read-only product and order-line fields an analytics event can be built from;
 * every property is nullable, so an implementer may leave any of them absent.
 */
package be.garmevik.collectandgo.model.analytics

import be.garmevik.collectandgo.model.assortment.ArticleMissedPromotion
import be.garmevik.collectandgo.model.cart.QuantityUnit
import be.garmevik.collectandgo.model.orders.ArticleAppliedPromotion

interface AnalyticsProtocol {
    val orderItemPrice: String?

    val promoStrapLine: String?

    val quantity: Float?

    val orderQuantity: Float?

    val quantityUnit: QuantityUnit?

    val name: String?

    val brandName: String?

    val analyticsIdProduct: String?

    val missedPromotions: List<ArticleMissedPromotion>?

    val appliedPromotions: List<ArticleAppliedPromotion>?
}
