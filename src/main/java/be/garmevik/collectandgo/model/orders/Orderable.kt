/*
 * Defines a read-only view of an order whose amounts are held as strings. Default properties parse
 * those strings to report adjustments and service fee discounts, and they build a styled price
 * text from totalProductPrice.
 */
package be.garmevik.collectandgo.model.orders

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.extensions.formatPrice

interface Orderable {
    val orderId: String
    val totalProductPrice: String
    val totalCost: String?
    val totalAdjustment: String
    val lastUpdateDate: String?
    val orderStatus: OrderStatus

    val xTotalServiceFee: String?
    val xTotalDeliveryFee: String?
    val xTotalEmptiesReturned: String?
    val xTotalServiceFeeDiscount: String?
    val xTotalProductsAmount: String?

    val hasAdjustment get() = (totalAdjustment.toDouble()) < 0.0
    val hasServiceCostDiscount get() = (xTotalServiceFeeDiscount?.replace(',', '.')?.toDouble() ?: 0.0) < 0.0

    /**
     * Minus signs are removed, so only the size counts: "-2,00" becomes 2.0 and gives true. Null,
     * zero or text that cannot be parsed gives false and never throws.
     */
    val hasActiveNoServiceCostAction get() = xTotalServiceFeeDiscount?.replace("-", "")?.replace(',', '.')?.toFloatOrNull()?.let { it > 0F } ?: false

    /**
     * Each read builds a new string, "€ " followed by the formatted price.
     */
    val spannablePrice get() =
        SpannableStringBuilder().apply { // bold, colored: euro sign at 72%, price at 100%
            val weight = StyleSpan(Typeface.BOLD)
            val lengthBeforeWeight = length
            val color = ForegroundColorSpan(PaintCode.cogo_gray_dark_h58)
            // No text has been appended yet, so this start is 0, the same as lengthBeforeWeight.
            // The colour and bold spans therefore begin at the euro sign.
            val lengthAfterColor = length

            val sizeSymbol = RelativeSizeSpan(0.72F)
            val lengthBeforeSymbol = length
            append("€ ")
            setSpan(
                sizeSymbol,
                lengthBeforeSymbol,
                length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            val sizePrice = RelativeSizeSpan(1F)
            val lengthBeforePrice = length
            append(totalProductPrice.formatPrice())
            setSpan(
                sizePrice,
                lengthBeforePrice,
                length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // The colour and bold spans are set last, after both parts are appended, so that they
            // end at the full length and cover the whole text.
            setSpan(
                color,
                lengthAfterColor,
                length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setSpan(
                weight,
                lengthBeforeWeight,
                length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
}
