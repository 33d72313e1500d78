/*
 * Defines the contract for a catalog article, adding default logic for its price, promotion and
 * cart state. Cart-related methods look the article up by itemId in the current session's cart
 * through getSession(), so their results depend on the cart at call time. Price display builds a
 * styled SpannableStringBuilder from xprice, using the offer price when asked. The promotion strap
 * line fills a string template with the offer price and quantity. convert and orderQuantity
 * translate quantities between piece, pack, weight and person using the article's conversion
 * factors.
 */
package be.garmevik.collectandgo.model.assortment

import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import be.garmevik.collectandgo.PaintCode
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.getSession
import be.garmevik.collectandgo.extensions.formatAmount
import be.garmevik.collectandgo.extensions.cogoApiBoolean
import be.garmevik.collectandgo.model.analytics.AnalyticsProtocol
import be.garmevik.collectandgo.model.cart.CartBasketItem
import be.garmevik.collectandgo.model.cart.QuantityUnit
import be.garmevik.collectandgo.model.cart.fromUnitToQuantityUnit
import be.garmevik.collectandgo.model.dto.IngredientProductQuantity
import be.garmevik.collectandgo.model.dto.Promotion
import com.dalreza.framework.extensions.getString
import kotlin.math.roundToInt
import kotlin.math.roundToLong

interface CatalogArticle : Parcelable, BaseArticle, AnalyticsProtocol{
    /**
     * shopCode here is the shop to which this article belongs
     */
    var shopCode: String?

    /**
     * id used to refer to an article in the catalog
     */
    var catalogId: String?

    /**
     * piece, weight or person
     */
    val possibleUnits: Pair<QuantityUnit, QuantityUnit?>

    val techArticleId: String?

    /**
     * unit as a string (price, basePriceVol, unitPriceUnit)kind of imbedded here
     */
    val unit: String

    /**
     * True only when an offer price exists and the offer quantity parses as a number;
     * price2StrapLine needs the same two values.
     */
    val hasPrice2: Boolean
        get() = xprice?.offerPrice != null && xprice?.offerPriceQty?.toFloatOrNull() != null

    // Fills the promotion label template with the offer price, quantity and unit
    val price2StrapLine: String?
        get() = xprice?.offerPrice?.let { price ->
            when (val qty = xprice?.offerPriceQty?.toFloatOrNull()) {
                // If the offer quantity string does not parse, no strap line is produced even when
                // an offer price exists.
                null -> null
                else -> R.string.label_promotions_price2.getString()
                    .replace("||PRIJS||", price)
                    .replace(
                        "||AANTAL||",
                        when (unit.fromUnitToQuantityUnit) {
                            // Weight quantities get a comma decimal and a trailing zero, so 1.5
                            // becomes "1,50"; other units truncate to an integer, so 2.7 becomes
                            // "2".
                            QuantityUnit.Weight -> "$qty".replace(".", ",") + "0"
                            else -> "${qty.toInt()}"
                        }
                    )
                    .replace("||UNIT||", unit.fromUnitToQuantityUnit.unitTranslation(qty))
                    .plus(
                        " (€${xprice?.offerPriceVol}/${
                            unitPriceUnit.orEmpty()
                        })"
                    )
            }
        }

    val emptiesValue: Float?

    val weightConversionFactor: Float

    val weightToPerson: Float

    val piecesPerPack: Int

    val ordereableOrUnavailable: CatalogArticleSealed
        get() = if (getSession().isAmendOrder || isAvailable) {
            CatalogArticleSealed.Orderable(this)
        } else {
            CatalogArticleSealed.Unavailable(this)
        }

    val ingredientQuantity: IngredientProductQuantity?

    val unitPriceUnit: String?

    val xprice: Price?

    val promotions: List<Promotion>

    val isNew: String?
    val isProductInCatalog: Boolean
    val isLactoseFree: Boolean
    val isGlutenFree: Boolean
    val isLiveStockCheck: Boolean

    /**
     * Finds this article in the session's cart by itemId and returns null when there is no cart or
     * no matching item.
     */
    fun getAsCartBasketModel(shopCode: String? = null): CartBasketItem? =
        getSession().cartBasketModel?.getCartItem(itemId)

    fun orderUnit(): QuantityUnit? =
        getAsCartBasketModel(shopCode)?.unitType

    /**
     * Turns the stored cart quantity back into the ordered unit. For a Piece order on a "kg"
     * article it divides by weightConversionFactor, so stored 1.5 with factor 0.5 gives 3. Person
     * divides by weightToPerson, and Weight and Pack return the stored quantity unchanged.
     */
    fun orderQuantity(): Float? =
        getAsCartBasketModel(shopCode)?.let {
            when (it.unitType) {
                QuantityUnit.Weight -> it.quantity
                QuantityUnit.Piece -> if (unit == "kg") it.quantity?.div(weightConversionFactor) else it.quantity
                QuantityUnit.Person -> it.quantity?.div(weightToPerson)
                QuantityUnit.Pack -> it.quantity
            }
        }

    /**
     * Empty string when the article is not in the cart or orderQuantity is null; formatting uses
     * the cart item's unit type and piecesPerPack.
     */
    fun orderQuantityFormatted(): String =
        getAsCartBasketModel(shopCode)?.let { orderQuantity()?.formatAmount(unit = it.unitType, piecePerPack = piecesPerPack)?.toString() }.orEmpty()

    fun amountInCart(): Float? {
        return getAsCartBasketModel()?.quantity
    }

    /**
     * Runs code with the parsed offer quantity and the unit mapped from unit, returning null when
     * either is missing.
     */
    fun <R> price2(code: (Float, QuantityUnit) -> R): R? {
        val quantityUnit = unit.fromUnitToQuantityUnit
        val quantity = xprice?.offerPriceQty?.toFloatOrNull()

        return when {
            quantityUnit != null && quantity != null -> code(
                quantity,
                quantityUnit
            )
            else -> null
        }
    }

    fun spannablePrice(price2: Boolean = false): SpannableStringBuilder? {
        return xprice?.let { price ->
            with(SpannableStringBuilder()) {
                // Applies the span exactly to the newly appended text, measured from the length
                // before appending.
                fun setWithSpan(
                    text: CharSequence?,
                    cspan: CharacterStyle,
                    flag: Int = Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                ) {
                    val start = length
                    append(text)
                    setSpan(cspan, start, length, flag)
                }

                // Price part is coloured red for promotions, black otherwise
                val priceColorSpan = ForegroundColorSpan(
                    if (price.redFlag.cogoApiBoolean) PaintCode.cogo_promotion_red else PaintCode.cogo_black
                )
                // Recorded before the currency so the colour span below covers the currency,
                // amount and unit together.
                val priceStart = length
                setWithSpan(
                    price.currency + " ",
                    RelativeSizeSpan(0.72f)
                )
                // With price2 set and an offer price present, the offer price replaces the base
                // price, and the unit price below follows the same choice.
                setWithSpan(
                    if (price2 && price.offerPrice != null) price.offerPrice else price.basePrice,
                    RelativeSizeSpan(1f)
                )
                setWithSpan("/" + unit, RelativeSizeSpan(0.72f))
                // Set after the three size spans, so the colour reaches the current end of the
                // builder and overlaps all of them.
                setSpan(priceColorSpan, priceStart, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                val unitPriceColorSpan = ForegroundColorSpan(PaintCode.cogo_gray)
                // When unitPriceUnit is null nothing is appended, and the grey span covers an
                // empty range.
                val unitPriceStart = length
                unitPriceUnit?.let { unitPriceUnit ->
                    setWithSpan(
                        " (${if (price2 && price.offerPrice != null) price.offerPriceVol else price.basePriceVol}/$unitPriceUnit)",
                        RelativeSizeSpan(0.72f)
                    )
                }
                setSpan(unitPriceColorSpan, unitPriceStart, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                this
            }
        }
    }

    fun isInCart(shopCode: String?): Boolean {
        return getSession().cartBasketModel?.getCartItem(itemId) != null
    }

    /**
     * True only when the article is in the cart, the cart quantity is known and the offer quantity
     * parses and is at most that amount. For example, an offer quantity of 2 with 3 in the cart
     * gives true, and with 1 in the cart gives false.
     */
    fun checkPrice2Show(): Boolean {
        return if (isInCart(shopCode)) {
            amountInCart()?.let { item: Float ->
                xprice?.offerPriceQty?.toFloatOrNull()?.let { qty -> return qty <= item }
            } ?: false
        } else false
    }

    /**
     * Unit pairs not listed fall to the else branch and come back unchanged, for example Pack to
     * Weight or Piece to Person.
     */
    fun convert(
        quantity: Float,
        fromUnit: QuantityUnit,
        toUnit: QuantityUnit
    ): Float {
        return when {
            fromUnit == toUnit -> quantity
            fromUnit == QuantityUnit.Pack && toUnit == QuantityUnit.Piece -> {
                quantity * piecesPerPack.toFloat()
            }
            // Rounds to the nearest whole pack, so 5 pieces with piecesPerPack 3 give 1.67,
            // rounded to 2.
            fromUnit == QuantityUnit.Piece && toUnit == QuantityUnit.Pack -> {
                (quantity / piecesPerPack).roundToInt().toFloat()
            }
            fromUnit == QuantityUnit.Piece && toUnit == QuantityUnit.Weight -> {
                quantity * weightConversionFactor
            }
            // Rounds to whole pieces, so weight 1.2 with factor 0.5 gives 2.4, rounded to 2.
            fromUnit == QuantityUnit.Weight && toUnit == QuantityUnit.Piece -> {
                (quantity / weightConversionFactor).roundToLong().toFloat()
            }
            // Also rounded to a whole number of persons, so 1.0 with weightToPerson 0.3 gives
            // 3.33, rounded to 3.
            fromUnit == QuantityUnit.Weight && toUnit == QuantityUnit.Person -> {
                (quantity / weightToPerson).roundToLong().toFloat()
            }
            fromUnit == QuantityUnit.Person && toUnit == QuantityUnit.Weight -> {
                quantity * weightToPerson
            }
            else -> quantity
        }
    }

    val doNotShowOnApp: Boolean
}
