/*
 * Wraps a CatalogArticle in one of two sealed variants, Unavailable or Orderable, and forwards
 * every CatalogArticle member to the wrapped data. Orderable adds its own quantity and unit state.
 * That state starts from the article's ingredient quantity or its cart basket model. Each quantity
 * assignment is rounded, and changes are published as ArticleAmountChangedEvent on the Bus once
 * construction is done. Both variants parcel the wrapped data as a nested Parcelable, and each
 * CREATOR rebuilds the same variant around it.
 */
package be.garmevik.collectandgo.model.assortment

import android.os.Parcel
import android.os.Parcelable

import be.garmevik.collectandgo.extensions.round
import be.garmevik.collectandgo.model.logException
import be.garmevik.collectandgo.model.cart.OrderItem
import be.garmevik.collectandgo.model.cart.QuantityUnit
import be.garmevik.collectandgo.model.dto.IngredientProductQuantity
import be.garmevik.collectandgo.model.events.ArticleAmountChangedEvent
import be.garmevik.collectandgo.model.orders.ArticleAppliedPromotion

import com.talvino.framework.busmodule.Bus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

sealed class CatalogArticleSealed(open val data: CatalogArticle) : Parcelable, CatalogArticle {

    /**
     * The setters write straight through to the wrapped article, so a change is visible both here
     * and on data.
     */
    override var catalogId: String?
        get() = data.catalogId
        set(value) {
            data.catalogId = value
        }

    override var shopCode: String?
        get() = data.shopCode
        set(value) {
            data.shopCode = value
        }

    /**
     * These members forward to data unchanged unless a variant overrides them, as Orderable does
     * for quantity, unit, price and promotion members.
     */
    override fun amountInCart() = data.amountInCart()

    override fun checkPrice2Show() = data.checkPrice2Show()

    override fun convert(quantity: Float, fromUnit: QuantityUnit, toUnit: QuantityUnit) = data.convert(quantity, fromUnit, toUnit)

    override suspend fun fetchArticlesWithDetailsSuspend() = data.fetchArticlesWithDetailsSuspend()

    override val allowedAsFavourite get() = data.allowedAsFavourite

    override val analyticsIdProduct get() = data.analyticsIdProduct

    override val appliedPromotions get() = data.appliedPromotions

    override fun getAsCartBasketModel(shopCode: String?) = data.getAsCartBasketModel(shopCode)

    override fun getAsOrderedArticle(shopCode: String?) = data.getAsOrderedArticle(shopCode)

    override fun getAsOrderedItem(shopCode: String?): OrderItem? = data.getAsOrderedItem(shopCode)

    override val boughtRecently get() = data.boughtRecently

    override val brandName get() = data.brandName

    override val doNotShowOnApp get() = data.doNotShowOnApp

    override val emptiesValue get() = data.emptiesValue

    override val fullImage get() = data.fullImage

    override val hasPrice2 get() = data.hasPrice2

    override val ingredientQuantity get() = data.ingredientQuantity

    override val itemId get() = data.itemId

    override val longDesc get() = data.longDesc

    override val longName get() = data.longName

    override val missedPromotions get() = data.missedPromotions

    override val multiplier get() = data.multiplier

    override val name get() = data.name

    override val nutriScore get() = data.nutriScore

    override val orderItemPrice get() = data.orderItemPrice

    override val orderQuantity get() = data.orderQuantity

    override val ordereableOrUnavailable get() = data.ordereableOrUnavailable

    override val piecesPerPack get() = data.piecesPerPack

    override val possibleUnits get() = data.possibleUnits

    override val price2StrapLine get() = data.price2StrapLine

    override val productId get() = data.productId

    override val promoStrapLine get() = data.promoStrapLine

    override val promotions get() = data.promotions

    override val quantity get() = data.quantity

    override val quantityUnit get() = data.quantityUnit

    override val shortDesc get() = data.shortDesc

    override val techArticleId get() = data.techArticleId

    override val thumbnail get() = data.thumbnail

    override val unit get() = data.unit

    override val unitPriceUnit get() = data.unitPriceUnit

    override val weightConversionFactor get() = data.weightConversionFactor

    override val weightToPerson get() = data.weightToPerson

    override val xprice get() = data.xprice

    override val isAvailable get() = data.isAvailable

    override val isFavourite get() = data.isFavourite

    override val isGlutenFree get() = data.isGlutenFree

    override fun isInCart(shopCode: String?) = data.isInCart(shopCode)

    override val isLactoseFree get() = data.isLactoseFree

    override val isLiveStockCheck get() = data.isLiveStockCheck

    override val isNew get() = data.isNew

    override val isProductInCatalog get() = data.isProductInCatalog

    override fun orderQuantity() = data.orderQuantity()

    override fun orderQuantityFormatted() = data.orderQuantityFormatted()

    override fun orderUnit() = data.orderUnit()

    override fun <R> price2(code: (Float, QuantityUnit) -> R) = data.price2(code)

    override fun spannablePrice(price2: Boolean) = data.spannablePrice(price2)

    override fun describeContents() = data.describeContents()

    /**
     * This default writes data's fields inline; both variants override it to write data as a
     * nested parcelable, which their CREATORs read back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        data.writeToParcel(parcel, flags)
    }

    class Unavailable(override val data: CatalogArticle) : CatalogArticleSealed(data) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(data, flags)
        }

        companion object CREATOR : Parcelable.Creator<Unavailable> {
            /**
             * This reads the nested parcelable written by writeToParcel, using this class's loader
             * to resolve data's concrete type.
             */
            override fun createFromParcel(parcel: Parcel) =
                    Unavailable(parcel.readParcelable(Unavailable::class.java.classLoader))
            override fun newArray(size: Int): Array<Unavailable?> = Array(size) { null }
        }
    }

    class Orderable(override val data: CatalogArticle) : CatalogArticleSealed(data), OrderableArticle {
        /**
         * This is its own backing field, copied from data at construction, so reassigning it does
         * not change data.ingredientQuantity.
         */
        override var ingredientQuantity: IngredientProductQuantity? = data.ingredientQuantity

        override var addToCart: Boolean = false

        override var currentUnit = baseUnit

        override var currentQuantity = baseQuantity
            set(value) {
                // Weight quantities are passed to round with 2 decimal places, and every other
                // unit with 0.
                val round = if (currentUnit == QuantityUnit.Weight) 2 else 0
                field = value.round(round)
                // The init block assigns this while initFinished is still false, so those
                // assignments post nothing; only later changes post an event each.
                if (initFinished) Bus.post(ArticleAmountChangedEvent(currentQuantity, currentUnit))
            }

        override val orderQuantity: Float
            get() = when (currentUnit) {
            QuantityUnit.Weight ->  currentQuantity
            // Pieces are scaled by weightConversionFactor only for articles sold by "kg";
            // otherwise the piece count is used as is.
            QuantityUnit.Piece ->  if(unit == "kg") {
                currentQuantity * weightConversionFactor
            } else {
                currentQuantity
            }
            QuantityUnit.Person -> currentQuantity * weightToPerson
            QuantityUnit.Pack -> currentQuantity * piecesPerPack
        }

        override val quantityUnit get() = currentUnit

        override val quantity get() = currentQuantity

        /**
         * Prices the amount already in the cart, or 0 if none, in the current unit; a null price
         * becomes an empty string.
         */
        override val orderItemPrice get() = currentPrice(amountInCart() ?: 0F, currentUnit)?.toString() ?: ""

        /**
         * Orderable reports no promotions or promo strap line instead of forwarding them from
         * data.
         */
        override val appliedPromotions: List<ArticleAppliedPromotion>? get() = null

        override val missedPromotions: List<ArticleMissedPromotion>? get() = null

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(data, flags)
        }

        override val promoStrapLine: String? get() = null

        private var initFinished = false

        init {
            val itemIngredientQuantity = data.ingredientQuantity

            if(itemIngredientQuantity != null) {
                // The unit is set before the quantity so that the quantity setter rounds according
                // to the new unit.
                currentUnit = itemIngredientQuantity.unitType
                currentQuantity = itemIngredientQuantity.mQuantity?.toFloat() ?: baseQuantity
            } else {
                // The unit comes from the cart basket model if one exists, otherwise from
                // baseUnit.
                val unit = getAsCartBasketModel(shopCode)?.unitType ?: baseUnit
                currentUnit = unit

                // This calls the forwarded orderQuantity() function, not the orderQuantity
                // property above.
                val quantity = orderQuantity() ?: baseQuantity

                // The cart quantity is applied only when a cart basket model exists; otherwise
                // currentQuantity keeps its baseQuantity initializer.
                if(getAsCartBasketModel(shopCode) != null) {
                    currentQuantity = quantity
                }
            }

            // post the initial quantity on the main dispatcher
            GlobalScope.launch(Dispatchers.Main) {
                // The coroutine runs after the constructor returns, so it posts whatever quantity
                // and unit hold at that time; any failure is logged, not thrown.
                try {
                    Bus.post(ArticleAmountChangedEvent(currentQuantity, currentUnit))
                } catch (e: Throwable) {
                    e.logException()
                }
            }

            // Set synchronously, before the queued post runs; from now on every currentQuantity
            // assignment posts its own event.
            initFinished = true
        }

        companion object CREATOR : Parcelable.Creator<Orderable> {
            override fun createFromParcel(parcel: Parcel) = Orderable(parcel.readParcelable(
                    Orderable::class.java.classLoader))
            override fun newArray(size: Int): Array<Orderable?> = Array(size) { null }
        }
    }
}
