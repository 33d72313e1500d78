/*
 * Float helpers for display: decimal text with a comma separator, rounding, unit-aware quantity
 * text built as a spannable, price text, a singular or plural verb choice and dp-to-pixel
 * conversion; formatAmount builds its numbers with format and its words with the unit's own name
 * or translation.
 */
package be.garmevik.collectandgo.extensions

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue

import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.model.cart.QuantityTextStyle
import be.garmevik.collectandgo.model.cart.QuantityUnit

import com.dalreza.framework.extensions.getString

/**
 * String.format uses the default locale and any dot is then swapped for a comma, e.g. 3.456f with
 * 2 decimals gives "3,46".
 */
fun Float.format(decimals: Int): String = String.format("%.${decimals}f", this).replace('.', ',')

fun Float.round(decimals: Int): Float {
    var multiplier = 1f
    repeat(decimals) { multiplier *= 10 }
    // The multiplier is 10 to the power decimals, e.g. 1.26f with 1 decimal becomes round(12.6) /
    // 10 = 1.3; float precision can still shift the last digit.
    return kotlin.math.round(this * multiplier) / multiplier
}

fun Float.formatAmount(
    style: QuantityTextStyle? = QuantityTextStyle.LONG,
    color: Int? = null,
    piecePerPack: Int = 1,
    unit: QuantityUnit
) = SpannableStringBuilder().apply {
    // A zero-length span at the current end, marked inclusive-inclusive, so it grows over the text
    // appended after it.
    color?.let { intColor ->
        setSpan(
            ForegroundColorSpan(intColor),
            length,
            length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
    }
    if (unit == QuantityUnit.Pack)
        // Pack ignores style and shows count, pieces per pack and the long package word, e.g. 2f
        // with piecePerPack 6 gives "2 X 6 " followed by that word.
        append("${format(0)} X $piecePerPack ${R.string.general_unit_package_long.getString()}")
    else {
        when (unit) {
            QuantityUnit.Piece, QuantityUnit.Pack, QuantityUnit.Person -> append(format(0))
            // Weight keeps two decimals; every other unit shows a whole number.
            QuantityUnit.Weight -> append(format(2))
        }
        append(" ")
        style?.let {
            when (it) {
                QuantityTextStyle.SHORT -> append(unit.shortName)
                QuantityTextStyle.LONG -> {
                    val unitTranslation = unit.unitTranslation(this@formatAmount)
                    // Lower-casing uses the default locale.
                    val append = unitTranslation.toLowerCase()
                    append(append)
                }
            }
        }
    }
}

fun Float.toPrice() = format(2)

/**
 * Plural only above one, so 0f and 1f both take the singular string.
 */
fun Float.isAre() = if (this > 1) R.string.general_are.getString() else R.string.general_is.getString()

fun Float.dpToPx(ctx: Context): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, ctx.resources.displayMetrics).toInt()
