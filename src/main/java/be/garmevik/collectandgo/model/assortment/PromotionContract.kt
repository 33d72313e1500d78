/*
 * Describes the data a promotion must expose, such as its strap line, type, coupon id, minimum
 * quantity and staffel unit. Implementers supply these values and the icon lookup. The interface
 * itself derives the quantity unit from the staffel unit.
 */
package be.garmevik.collectandgo.model.assortment

import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import be.garmevik.collectandgo.model.cart.QuantityUnit
import be.garmevik.collectandgo.model.dto.PromoType
import be.garmevik.collectandgo.model.dto.StaffelUnit

interface PromotionContract {
    val strapLine: String
    val discountHeaderSpan: SpannableStringBuilder?
    val promoType: PromoType

    val validDate: String?
    val couponId: String
    val isMultiproduct: Boolean
    val minimalQuantity: Float
    val staffelUnit: StaffelUnit?
    val quantityUnit: QuantityUnit?
        get() = when (staffelUnit) {
            StaffelUnit.Person -> QuantityUnit.Person
            StaffelUnit.Amount -> null
            StaffelUnit.Pack -> QuantityUnit.Pack
            StaffelUnit.Piece -> QuantityUnit.Piece
            StaffelUnit.Weight -> QuantityUnit.Weight
            else -> null
        }

    /**
     * Returns the promo icon, or null when the type has none; detail defaults to false for the shorter form.
     */
    fun image(shopCode: String, detail: Boolean = false): Bitmap?
}
