/*
 * Carries the article, the minimal promo quantity and its unit. The unit arrives as a plain
 * constructor parameter and is exposed only as promoUnit.
 */
package be.garmevik.collectandgo.model.events

import be.garmevik.collectandgo.model.assortment.BaseArticle
import be.garmevik.collectandgo.model.cart.QuantityUnit

/** Asks the article sheet to take the promotion's minimal quantity. */
class ApplyPromotionEvent(val article: BaseArticle, val minimalQuantityForPromoUnit: Float, quantityUnit: QuantityUnit) {
    val promoUnit = quantityUnit
}
