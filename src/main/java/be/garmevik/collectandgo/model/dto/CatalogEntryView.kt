/*
 * Models one catalog entry as read from JSON and exposes it through CatalogArticle and
 * CategoryAttributesArticle. Raw fields stay as constructor properties. productId, itemId and
 * isProductInCatalog are computed once at construction, so an entry that breaks the product/item
 * id rule fails at once. The remaining getters recompute on every read, many by taking the first
 * attribute of a wanted subtype from attributes. Several getters read RemoteConfigSession or the
 * session, so their results follow that global state. A list extension keeps only the orderable
 * entries.
 */
package be.garmevik.collectandgo.model.dto

import android.os.Parcelable
import be.garmevik.collectandgo.R
import be.garmevik.collectandgo.extensions.cogoApiBoolean
import be.garmevik.collectandgo.getSession
import be.garmevik.collectandgo.model.RemoteConfigSession
import be.garmevik.collectandgo.model.assortment.ArticleAttribute
import be.garmevik.collectandgo.model.assortment.ArticleMissedPromotion
import be.garmevik.collectandgo.model.assortment.CatalogArticle
import be.garmevik.collectandgo.model.assortment.CatalogArticleSealed
import be.garmevik.collectandgo.model.assortment.CategoryAttribute
import be.garmevik.collectandgo.model.assortment.CategoryAttributesArticle
import be.garmevik.collectandgo.model.assortment.OrderableArticle
import be.garmevik.collectandgo.model.assortment.Price
import be.garmevik.collectandgo.model.cart.QuantityUnit
import be.garmevik.collectandgo.model.enums.Shop
import be.garmevik.collectandgo.model.orders.ArticleAppliedPromotion
import com.dalreza.framework.extensions.getString
import com.squareup.moshi.Json
import kotlin.math.roundToInt
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * Product catalog entry
 */
@Parcelize
data class CatalogEntryView(
    @Json(name = "catalogEntryTypeCode")
    val type: CatalogEntryType,
    @Json(name = "isProductAvailable")
    val _isProductAvailable: String?,
    @Json(name = "isProductRanged")
    val _isProductRanged: String?,
    @Json(name = "name")
    override val name: String,
    @Json(name = "shortDescription")
    override val shortDesc: String = "",
    @Json(name = "singleSKUCatalogEntryID")
    val singleSKUCatalogEntryID: String?,
    @Json(name = "attributes")
    val attributes: List<ArticleAttribute> = emptyList(),
    @Json(name = "xprice")
    val xPrices: List<Price> = emptyList(),
    @Json(name = "storeID")
    val storeID: String?,
    @Json(name = "uniqueID")
    val uniqueID: String,
    @Json(name = "parentCatalogEntryID")
    val parentProductId: String?,
    @Json(name = "longDescription")
    override val longDesc: String?,
    @Json(name = "promotions")
    override val promotions: List<Promotion> = emptyList(),
    @Json(name = "fullImage")
    val _fullImage: String?,
    @Json(name = "thumbnail")
    val _thumbnail: String?,
    @Json(name = "x_techArticleId")
    val _xTechArticleId: String?,
    @Json(name = "partNumber")
    val _partNumber: String?,
    @Json(name = "x_catgroupattr")
    override val categoryAttributes: List<String> = emptyList(),
    @Json(name = "isbuyable")
    val isbuyable: Boolean? = false,
    @Json(name = "ingredientProductQuantity")
    val ingredientProductQuantity: IngredientProductQuantity?
) : CatalogArticle, Parcelable, CategoryAttributesArticle {
    // Extra fields
    @IgnoredOnParcel
    override var shopCode: String? = null
    // Like shopCode, this body property sits outside the constructor. It is therefore not written
    // to a Parcel and is null again on an entry rebuilt from one; categoryName behaves the same
    // way.
    @IgnoredOnParcel
    override var catalogId: String? = null

    // Fixed once at construction: a ProductBean is its own product, while an ItemBean points at
    // its parent product.
    @IgnoredOnParcel
    override val productId: String = when (type) {
        CatalogEntryType.PRODUCT -> uniqueID
        CatalogEntryType.ITEM -> {
            // An ItemBean with no parentCatalogEntryID throws IllegalStateException while the
            // object is being constructed, so no such entry can exist.
            check(parentProductId != null) { "An ItemBean MUST Have a parentProductId" }
            parentProductId
        }
    }

    // Mirror of productId: a ProductBean names its single SKU item, and an ItemBean is itself the
    // item; a ProductBean without singleSKUCatalogEntryID throws IllegalStateException.
    @IgnoredOnParcel
    override val itemId: String = when (type) {
        CatalogEntryType.PRODUCT -> {
            check(singleSKUCatalogEntryID != null) { "A ProductBean MUST have a singleSKUCatalogEntryId" }
            singleSKUCatalogEntryID
        }
        CatalogEntryType.ITEM -> uniqueID
    }

    // Evaluated once. A null field, or any value that cogoApiBoolean does not turn into true,
    // gives false.
    @IgnoredOnParcel
    override val isProductInCatalog =
        _isProductRanged?.cogoApiBoolean == true

    @IgnoredOnParcel
    var categoryName: String? = null

    // Parses the first QuantityOfStockUnits value as a float and rounds it. A missing attribute,
    // unparsable text or a result of 0 falls back to 1. For example, "5.6" gives 6, while "0.4"
    // rounds to 0 and so gives 1.
    override val piecesPerPack: Int
        get() = (attributes.firstOrNull { it is ArticleAttribute.QuantityOfStockUnits } as ArticleAttribute.QuantityOfStockUnits?)?.value?.toFloatOrNull()?.roundToInt().takeIf { it != 0 } ?: 1

    /**
     * Cogo api always return these values in grams
     */
    override val weightToPerson: Float
        get() {
            // Converts grams to kilograms by dividing by 1000, so 250 gives 0.25. A missing
            // attribute or 0 falls back to RemoteConfigSession.weightConversionFactor.
            // weightConversionFactor below follows the same steps with its own attribute.
            return (attributes.firstOrNull { it is ArticleAttribute.WeightToPerson } as ArticleAttribute.WeightToPerson?)?.value?.div(1000).takeIf { it != 0f } ?: RemoteConfigSession.weightConversionFactor
        }

    /**
     * Cogo api always return these values in grams
     */
    override val weightConversionFactor: Float
        get() =  (attributes.firstOrNull { it is ArticleAttribute.WeightconversionFactor } as ArticleAttribute.WeightconversionFactor?)?.value?.div(1000).takeIf { it != 0f } ?: RemoteConfigSession.weightConversionFactor

    override val brandName: String
        get() = (attributes.firstOrNull { it is ArticleAttribute.BrandName } as ArticleAttribute.BrandName?)?.value ?: name

    override val nutriScore: String?
        get() = (attributes.firstOrNull { it is ArticleAttribute.NutriscoreLabel } as ArticleAttribute.NutriscoreLabel?)?.value

    // Removes every "-P" in the part number, so "12345-P" gives "12345"; a null part number stays
    // null.
    override val analyticsIdProduct: String?
        get() = _partNumber?.replace("-P", "")

    override val multiplier: Float
        get() = piecesPerPack.toFloat()

    override val techArticleId: String?
        get() = _xTechArticleId

    override val ingredientQuantity: IngredientProductQuantity?
        get() = ingredientProductQuantity

    override val longName: String
        get() {
            val itemDescription = (attributes.firstOrNull { it is ArticleAttribute.LongNameDescription } as ArticleAttribute.LongNameDescription?)?.value ?: ""
            val itemContent = (attributes.firstOrNull { it is ArticleAttribute.LongNameContent } as ArticleAttribute.LongNameContent?)?.value ?: ""
            // The space is always inserted, so a missing part leaves a leading or trailing space,
            // and an entry with neither part gives a single space.
            return "$itemDescription $itemContent"
        }

    override val isAvailable
        get() = _isProductAvailable?.cogoApiBoolean == true

    override val quantityUnit: QuantityUnit?
        get() = orderUnit()

    override val quantity: Float?
        get() = orderQuantity()

    override val orderItemPrice: String?
        get() = xprice?.offerPrice

    override val orderQuantity: Float?
        get() = xprice?.offerPriceQty?.toFloatOrNull()

    override val fullImage: String
        get() = RemoteConfigSession.baseImageUrl + _fullImage

    override val thumbnail: String
        get() = RemoteConfigSession.baseImageUrl + _thumbnail

    // Only the first entry of xPrices counts. An empty list gives null, and orderItemPrice and
    // orderQuantity then give null too.
    override val xprice: Price?
        get() = xPrices.firstOrNull()

    override val unit: String get() {
        return if ((attributes.firstOrNull { it is ArticleAttribute.IsWeightArticle } as ArticleAttribute.IsWeightArticle?)?.value == true) R.string.general_unit_kilogram.getString() else R.string.general_unit_piece.getString()
    }
    override val unitPriceUnit: String? get() = (attributes.firstOrNull { it is ArticleAttribute.NetWeightWithoutFreePart } as ArticleAttribute.NetWeightWithoutFreePart?)?.value?.toLowerCase()
    // Gives the primary unit and an optional second one. The checks run in order: an ingredient
    // quantity first, then orderability by weight, then orderability by piece.
    override val possibleUnits: Pair<QuantityUnit, QuantityUnit?>
        get() {
            // An ingredient quantity decides alone: it returns its unitType with no second unit
            // and ignores every attribute.
            if (ingredientProductQuantity != null) return Pair(ingredientProductQuantity.unitType, null)
            val isWeightArticle = (attributes.firstOrNull { it is ArticleAttribute.WcsIsOrderableByWeight } as ArticleAttribute.WcsIsOrderableByWeight?)?.value ?: false
            return if (isWeightArticle) {
                // WeightToPerson outranks piece ordering. For example, an article orderable by
                // weight with both WeightToPerson and WcsIsOrderableByPiece true gives Person and
                // Weight, not Piece and Weight.
                if (attributes.any { it is ArticleAttribute.WeightToPerson }) {
                    Pair(QuantityUnit.Person, QuantityUnit.Weight)
                } else {
                    val isOrderableByPiece = (attributes.firstOrNull { it is ArticleAttribute.WcsIsOrderableByPiece } as ArticleAttribute.WcsIsOrderableByPiece?)?.value ?: false
                    if (isOrderableByPiece) {
                        Pair(QuantityUnit.Piece, QuantityUnit.Weight)
                    } else {
                        Pair(QuantityUnit.Weight, null)
                    }
                }
            } else {
                val isOrderableByPiece = (attributes.firstOrNull { it is ArticleAttribute.WcsIsOrderableByPiece } as ArticleAttribute.WcsIsOrderableByPiece?)?.value ?: false
                // Throws IllegalArgumentException on every read for an article that is orderable
                // neither by weight nor by piece; a missing attribute counts as false here as
                // well.
                require(isOrderableByPiece) { "Attributes are inconsistent: WCSIsOrderablePyPiece = false AND WcsIsOrderableByWeight = false" }
                if (attributes.any { it is ArticleAttribute.QuantityOfStockUnits }) {
                    Pair(QuantityUnit.Piece, QuantityUnit.Pack)
                } else {
                    Pair(QuantityUnit.Piece, null)
                }
            }
        }

    // Catalog entries supply no applied promotions, strap line or missed promotions, so these
    // three getters always return null.
    override val appliedPromotions: List<ArticleAppliedPromotion>?
        get() = null

    override val promoStrapLine: String?
        get() = null

    override val missedPromotions: List<ArticleMissedPromotion>?
        get() = null

    // Requires both the IsNewBadge category attribute and an IsNew inside the first Preferences
    // attribute; only then is the label text returned.
    override val isNew: String?
        get() = if (containsCategoryAttribute(CategoryAttribute.IsNewBadge)) {
            // The when on a nullable Boolean sends both false and null to the else branch; null
            // occurs when there is no Preferences attribute.
            when ((attributes.firstOrNull { it is ArticleAttribute.Preferences } as ArticleAttribute.Preferences?)?.attributes?.any { it is ArticleAttribute.IsNew }) {
                true -> R.string.label_products_detail_is_new.getString()
                else -> null
            }
        } else null

    // Uses the same two-step test as isNew: the IsGlutenFree category attribute gates a search for
    // GlutenFree in the first Preferences attribute, and isLactoseFree repeats the pattern.
    override val isGlutenFree: Boolean
        get() = if (containsCategoryAttribute(CategoryAttribute.IsGlutenFree)) {
            (attributes.firstOrNull { it is ArticleAttribute.Preferences } as ArticleAttribute.Preferences?)?.attributes?.any { it is ArticleAttribute.GlutenFree } == true
        } else false

    override val isLiveStockCheck: Boolean get() = (attributes.firstOrNull { it is ArticleAttribute.IsLiveStockCheck } as ArticleAttribute.IsLiveStockCheck?)?.value ?: false

    // When the session's shop is Shop.Luxemburg the LU amount is read; for any other shop the BE
    // amount is read. 0 becomes null, so a BE amount of 0.1 gives 0.1 but 0 gives null.
    override val emptiesValue: Float?
        get() = (if (getSession().shop == Shop.Luxemburg) {
            (attributes.firstOrNull { it is ArticleAttribute.AmountEmptyValueLU } as ArticleAttribute.AmountEmptyValueLU?)?.value
        } else {
            (attributes.firstOrNull { it is ArticleAttribute.AmountEmptyValueBE } as ArticleAttribute.AmountEmptyValueBE?)?.value
        }).takeUnless { it == 0f }

    override val isLactoseFree: Boolean
        get() = if (containsCategoryAttribute(CategoryAttribute.IsLactoseFree)) {
            (attributes.firstOrNull { it is ArticleAttribute.Preferences } as ArticleAttribute.Preferences?)?.attributes?.any { it is ArticleAttribute.LactoseFree } == true
        } else false

    // Test visibility in the session allows every entry; otherwise an IsItemNotOnFavourites
    // category attribute blocks it, and doNotShowOnApp treats IsNotShownOnApp the same way.
    override val allowedAsFavourite: Boolean
        get() = getSession().testVisibility || !containsCategoryAttribute(CategoryAttribute.IsItemNotOnFavourites)

    override val doNotShowOnApp: Boolean
        get() = if (getSession().testVisibility) false else containsCategoryAttribute(CategoryAttribute.IsNotShownOnApp)

    // Builds "unitCode|factor|suffix". The factor is 1 for Piece, piecesPerPack for Pack,
    // weightToPerson for Person and weightConversionFactor for Weight. For example, Weight on a
    // weight article with a 500 g factor gives unitCode|0.5|kg.
    fun generateXitemField2(selectedUnit: QuantityUnit): String {
        // The suffix follows IsWeightArticle, the same attribute that unit reads, not the
        // WcsIsOrderableByWeight attribute that possibleUnits checks.
        val isWeightArticle =
            (attributes.firstOrNull { it is ArticleAttribute.IsWeightArticle } as ArticleAttribute.IsWeightArticle?)?.value == true
        // The when is an expression with no else branch, so adding a QuantityUnit value stops
        // compilation until a factor is chosen here.
        return "${selectedUnit.unitCode}|${when (selectedUnit) {
            QuantityUnit.Piece -> 1
            QuantityUnit.Pack -> piecesPerPack
            QuantityUnit.Person -> weightToPerson
            QuantityUnit.Weight -> weightConversionFactor
            }}|${if (isWeightArticle) "kg" else "st"}"
    }
}

/**
 * Keeps only the orderable articles, marking each one to be added to the cart when it isn't
 * already in the cart for its shop.
 */
val List<CatalogEntryView>.toOrderableArticles: List<OrderableArticle>
    get() = mapNotNull { catalogEntry ->
        when (val ordereableOrUnavailable = catalogEntry.ordereableOrUnavailable) {
            is CatalogArticleSealed.Orderable -> {
                // Entries that are not Orderable map to null and mapNotNull drops them, so the
                // result may be shorter than the input or empty.
                ordereableOrUnavailable.apply {
                    addToCart = !isInCart(shopCode)
                }
            }
            else -> null
        }
    }

/**
 * JvmName keeps this function's JVM name apart from the property getter above, which would
 * otherwise compile to the same getToOrderableArticles(List) signature.
 */
@JvmName("toOrderableArticlesOf") fun getToOrderableArticles(list: List<CatalogEntryView>) = list.toOrderableArticles
