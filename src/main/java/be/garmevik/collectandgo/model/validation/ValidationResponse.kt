/*
 * Carries the result of a basket check: promotions the basket would lose, products out of range
 * and whether the order is to be cancelled.
 */
package be.garmevik.collectandgo.model.validation

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ValidationResponse(
        @Json(name = "losingBasketPromotions")
        val losingBasketPromotions: List<ProductLostPromotion>?,
        @Json(name = "productsNotInRange")
        val productsNotInRange: List<ProductNotInRange>?,
        @Json(name = "cancelOrder")
        val cancelOrder: Boolean?
) {

    /**
     * Null and empty lists both give false.
     */
    fun hasNotInRangeProducts(): Boolean = (productsNotInRange?.size ?: 0) > 0

    fun hasLostPromotions(): Boolean = (losingBasketPromotions?.size ?: 0) > 0

}
